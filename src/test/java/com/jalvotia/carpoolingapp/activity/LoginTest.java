package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void wrongThenRightPasswordOpensTabs() throws Exception {
		backend.user("13800000001", "secret1", "Alice");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.phoneEdit);
		EditText pwd = (EditText) login.findViewById(R.id.pwdEdit);
		phone.setText("13800000001");
		assertFalse(login.findViewById(R.id.loginButton).isClickable());
		pwd.setText("wrong12");
		assertTrue(login.findViewById(R.id.loginButton).isClickable());

		login.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", pwd.getText().toString());

		pwd.setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FragmentBottomTabPager.class.getName(), next.getComponent().getClassName());
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		assertEquals("13800000001", prefs.getString("usertel", null));
		assertEquals("secret1", prefs.getString("userpwd", null));
		assertEquals("Alice", prefs.getString("usernickname", null));
		assertEquals(1, prefs.getInt("xb", -1));
		assertEquals("13800000001", EMChatManager.getInstance().getCurrentUser());
	}
}
