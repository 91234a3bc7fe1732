/*
 * Drives the older registration screen through three outcomes. With no code typed it shows the
 * empty-code toast. A wrong code shows the wrong-code toast and starts nothing. The issued code
 * starts the completion screen, whose button then opens the tab screen.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.jalvotia.carpoolingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older registration checks the SMS code, then completes into the tab screen. */
@RunWith(RobolectricTestRunner.class)
public class OldRegisterTest {

	@Test
	public void rightCodeGoesOnWrongOneIsRefused() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Has the SDK issue a code for this number, so that getLastIssuedCode has a value to
		// compare the typed code against.
		SMSSDK.getVerificationCode("86", "13700000001");
		String code = SMSSDK.getLastIssuedCode();
		((EditText) register.findViewById(R.id.editText3)).setText("13700000001");
		EditText codeEdit = (EditText) register.findViewById(R.id.editText2);

		register.findViewById(R.id.button2).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		// Picks a code that is sure to differ from the issued one: "1111" when the issued code is
		// "0000", otherwise "0000".
		codeEdit.setText(code.equals("0000") ? "1111" : "0000");
		register.findViewById(R.id.button2).performClick();
		// Runs the main looper's queued tasks, so the toast and any started screen from the check
		// are in place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		codeEdit.setText(code);
		register.findViewById(R.id.button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RegisterCompleteActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		// The completion screen is built on its own, without the intent that the register screen
		// started.
		RegisterCompleteActivity complete = Robolectric.buildActivity(RegisterCompleteActivity.class).setup().get();
		complete.findViewById(R.id.button3).performClick();
		assertEquals(FragmentBottomTabPager.class.getName(),
				shadowOf(complete).getNextStartedActivity().getComponent().getClassName());
	}
}
