/*
 * Drives the forgot-password screen under Robolectric against the per-test Backend rule. A user is
 * seeded, and the screen is opened through the login screen's link. A code is requested and read
 * back from the server's SMS outbox, then the code and a new password are submitted. The first
 * test checks that the reset logs the user in and that only the new password works afterwards. The
 * second walks the rejections for phone number, code and password, and ends with the old password
 * still accepted.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password from the login screen, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {
	/**
	 * Phone number seeded as a registered user by both tests.
	 */
	static final String TEL = "13800000004";

	/**
	 * Each test gets a fresh Backend, so the server's users and smsOutbox start empty for every
	 * test method.
	 */
	@Rule
	public Backend backend = new Backend();

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/**
	 * The intent is asserted to target ForgetPWDActivity, and the activity is then built from that
	 * same intent so it sees whatever extras the login screen put in.
	 */
	ForgetPWDActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetPwdText).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPWDActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ForgetPWDActivity.class, next).setup().get();
	}

	/** Asks for a code and types in the last one the server sent. */
	void enterCode(ForgetPWDActivity forget, String tel) {
		text(forget, R.id.phoneEdit).setText(tel);
		// The outbox size before the click is the index the new SMS will take: with one message
		// already sent, sent is 1 and the new one is read from index 1, never a message from an
		// earlier step.
		int sent = backend.server.smsOutbox.size();
		// Clearing toasts keeps a toast left from an earlier step from satisfying the wait below.
		ShadowToast.reset();
		text(forget, R.id.resendButton).performClick();
		// the screen's answer too, so that it cannot come after the next one
		Backend.idleUntil(() -> backend.server.smsOutbox.size() > sent
				&& "稍后验证码将以短信的形式发送到您手机上".equals(ShadowToast.getTextOfLatestToast()));
		// The code is taken as the SMS's last six characters: a message ending in "482913" yields
		// "482913".
		String sms = backend.server.smsOutbox.get(sent);
		text(forget, R.id.codeEdit).setText(sms.substring(sms.length() - 6));
	}

	/**
	 * Builds a fresh LoginActivity and waits until it either finishes (a successful login) or
	 * shows any toast (a refusal). Callers then tell the two apart by the toast text or the stored
	 * prefs.
	 */
	void login(String tel, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.phoneEdit).setText(tel);
		text(login, R.id.pwdEdit).setText(pwd);
		ShadowToast.reset();
		login.findViewById(R.id.loginButton).performClick();
		Backend.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void resetThenLoginWithNewPassword() {
		backend.user(TEL, "oldpass", "Dave");
		ForgetPWDActivity forget = openFromLogin();
		enterCode(forget, TEL);
		// The condition already holds, so this wait looks for no particular answer before the code
		// is submitted.
		Backend.idleUntil(() -> true);
		text(forget, R.id.getCodeButton).performClick();
		// The second step's layout becoming visible is the sign that the server accepted the code.
		Backend.idleUntil(() -> forget.findViewById(R.id.stepTwoLayout).getVisibility() == View.VISIBLE);
		text(forget, R.id.newPwdEdit).setText("newpass1");
		text(forget, R.id.confirmPwdEdit).setText("newpass1");
		text(forget, R.id.registerButton).performClick();
		// A successful reset finishes the screen and opens the tab pager, so the user ends up
		// logged in.
		Backend.idleUntil(() -> forget.isFinishing());
		assertEquals(FragmentBottomTabPager.class.getName(),
				shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		assertEquals("newpass1", MyApplication.getInstance().prefs.getString("userpwd", null));
		// The stored login is wiped so that the following LoginActivity shows its form instead of
		// logging in from saved values, as LoginTest's stored-login test shows it would.
		MyApplication.getInstance().prefs.edit().clear().commit();

		login(TEL, "oldpass");
		// After the reset, the old password gets the same refusal as any wrong password.
		assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
		login(TEL, "newpass1");
		assertEquals("Dave", MyApplication.getInstance().prefs.getString("usernickname", null));
	}

	@Test
	public void phoneCodeAndPasswordRules() {
		backend.user(TEL, "oldpass", "Dave");
		ForgetPWDActivity forget = openFromLogin();
		text(forget, R.id.phoneEdit).setText("12345678901");
		text(forget, R.id.resendButton).performClick();
		// This toast is asserted without waiting, so the number is refused on the device before
		// any server call, and the field is emptied.
		assertEquals("手机号码错误，请重新输入!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(forget, R.id.phoneEdit).getText().toString());

		// A well-formed number that has no account; this refusal comes from the server, hence the
		// wait.
		text(forget, R.id.phoneEdit).setText("13800000005");
		text(forget, R.id.resendButton).performClick();
		Backend.idleUntil(() -> "此号码还未注册P友！".equals(ShadowToast.getTextOfLatestToast()));

		enterCode(forget, TEL);
		String code = text(forget, R.id.codeEdit).getText().toString();
		// Picks a code certain to differ from the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		text(forget, R.id.codeEdit).setText(code.equals("000000") ? "111111" : "000000");
		Backend.idleUntil(() -> true);
		text(forget, R.id.getCodeButton).performClick();
		Backend.idleUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code leaves the second step hidden, so the password fields stay out of reach.
		assertEquals(View.GONE, forget.findViewById(R.id.stepTwoLayout).getVisibility());
		text(forget, R.id.codeEdit).setText(code);
		Backend.idleUntil(() -> true);
		text(forget, R.id.getCodeButton).performClick();
		Backend.idleUntil(() -> forget.findViewById(R.id.stepTwoLayout).getVisibility() == View.VISIBLE);

		// Each row holds the new password, its confirmation and the expected toast: a mismatch, 5
		// characters (below the minimum of 6) and 17 characters (above the maximum of 16).
		String[][] rejected = { { "newpass1", "newpass2", forget.getString(R.string.pwd_not_equal) },
				{ "short", "short", "密码长度不应少于6位！" },
				{ "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度不应大于16位！" } };
		for (String[] r : rejected) {
			text(forget, R.id.newPwdEdit).setText(r[0]);
			text(forget, R.id.confirmPwdEdit).setText(r[1]);
			text(forget, R.id.registerButton).performClick();
			// Asserted without waiting, so each of these checks runs locally, and both fields are
			// emptied after every refusal.
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
			assertEquals("", text(forget, R.id.newPwdEdit).getText().toString());
			assertEquals("", text(forget, R.id.confirmPwdEdit).getText().toString());
		}
		Backend.idleUntil(() -> true);
		// None of the refusals finished the screen, and the old password still logs in, so the
		// server's password was left unchanged.
		assertEquals(false, forget.isFinishing());
		login(TEL, "oldpass");
		assertEquals("Dave", MyApplication.getInstance().prefs.getString("usernickname", null));
	}
}
