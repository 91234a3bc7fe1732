/*
 * Two Robolectric tests of LoginActivity against the Backend rule. The first checks that the
 * button becomes clickable only once a password is entered, and that a wrong password shows a
 * toast and empties the field. It then checks that a correct login stores the phone, password,
 * nickname and "xb" in MyApplication prefs and sets the chat user and the push aliases, read
 * through reflection. The second checks the phone-number format check and that a stored login
 * skips the form on the next launch. Once the server's password changes, the stored login fails
 * and the form returns with the phone kept and the password empty.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.PasswordUtil;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void wrongThenRightPasswordOpensTabs() throws Exception {
		// JPushInterface's static "alias" is set to null first, so the later check that it equals
		// the phone number shows this login set it, not an earlier test.
		Field alias = JPushInterface.class.getDeclaredField("alias");
		alias.setAccessible(true);
		alias.set(null, null);
		backend.user("13800000001", "secret1", "Alice");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.phoneEdit);
		EditText pwd = (EditText) login.findViewById(R.id.pwdEdit);
		phone.setText("13800000001");
		// With only the phone entered the button is not clickable; it becomes clickable once a
		// password is typed.
		assertFalse(login.findViewById(R.id.loginButton).isClickable());
		pwd.setText("wrong12");
		assertTrue(login.findViewById(R.id.loginButton).isClickable());

		login.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused password is cleared from its field, while the phone stays.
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
		// The JPush alias is the bare phone number, while the PushAgent alias below carries a
		// "pyid:" prefix.
		assertEquals("13800000001", alias.get(null));
		// the push alias that logout removes
		Field held = PushAgent.class.getDeclaredField("aliases");
		// PushAgent's private "aliases" set is read by reflection and polled with idleUntil rather
		// than checked once.
		held.setAccessible(true);
		Set<?> aliases = (Set<?>) held.get(PushAgent.getInstance(login));
		Backend.idleUntil(() -> aliases.contains("pyid:13800000001"));
	}

	@Test
	public void storedLoginSkipsTheFormUntilThePasswordChanges() {
		backend.user("13800000001", "secret1", "Alice");
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) first.findViewById(R.id.phoneEdit)).setText("1380000000");
		((EditText) first.findViewById(R.id.pwdEdit)).setText("secret1");
		// "1380000000" has ten digits; the toast is asserted without waiting, so the number is
		// refused on the device.
		first.findViewById(R.id.loginButton).performClick();
		assertEquals("手机号码错误，请重新输入!", ShadowToast.getTextOfLatestToast());
		((EditText) first.findViewById(R.id.phoneEdit)).setText("13800000001");
		first.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> first.isFinishing());

		LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a login stored, the form is never shown: the phone field does not exist and the
		// activity goes straight on to the tab pager.
		assertNull(later.findViewById(R.id.phoneEdit));
		Backend.idleUntil(() -> later.isFinishing());
		assertEquals(FragmentBottomTabPager.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

		// Changes the account's password on the server, encoded with PasswordUtil.encrypt just as
		// setUp in FriendsTest sends one to /LoginServlet.
		backend.call("/UserRegeServlet", "dh", "13800000001", "pwd", PasswordUtil.encrypt("changed1"));
		LoginActivity afterChange = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Backend.idleUntil(() -> "密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// The stored password is now refused: the screen stays open, showing the form with the
		// stored phone filled in and the password empty.
		assertFalse(afterChange.isFinishing());
		assertEquals("13800000001", ((EditText) afterChange.findViewById(R.id.phoneEdit)).getText().toString());
		assertEquals("", ((EditText) afterChange.findViewById(R.id.pwdEdit)).getText().toString());
	}
}
