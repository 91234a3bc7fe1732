/*
 * Registers a new account from the login screen's register link, step by step: phone, SMS code,
 * password, then profile with an avatar picked from the gallery. Codes are read from the server's
 * SMS outbox. Results are checked against the server's login answer, the app's shared preferences
 * and the chat manager's current user. A second test opens the agreement link and compares it with
 * the asset text. A third covers the code and password rules: an already-registered number, the
 * one-minute countdown, the five-codes-a-day limit, a wrong code and a short password.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with phone, SMS code, password and profile, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * A number no test registers beforehand.
	 */
	static final String TEL = "13800000002";

	@Rule
	public Backend backend = new Backend();

	static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** The code the server "sent" to the phone last. */
	String lastCode(String tel) {
		// Takes the newest SMS, which must be addressed to this number.
		String sms = backend.server.smsOutbox.get(backend.server.smsOutbox.size() - 1);
		assertTrue(sms.startsWith(tel + ":"));
		// Non-digit runs become spaces, then everything up to the last space is dropped, leaving
		// the last run of digits. For example, "13800000002: code 4821" becomes "13800000002 4821"
		// and then "4821".
		return sms.replaceAll("\\D+", " ").trim().replaceAll(".* ", "");
	}

	NewUserActivity openFromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registerText).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(NewUserActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(NewUserActivity.class, next).setup().get();
	}

	@Test
	public void registerWithCodeAndProfile() throws Exception {
		NewUserActivity reg = openFromLogin();
		text(reg, R.id.phoneEdit).setText(TEL);
		text(reg, R.id.getCodeButton).performClick();
		Backend.idleUntil(() -> "稍后验证码将以短信的形式发送到您手机上".equals(ShadowToast.getTextOfLatestToast()));
		text(reg, R.id.codeEdit).setText(lastCode(TEL));
		text(reg, R.id.verifyButton).performClick();
		// A correct code reveals the password step, which shows the number as the user name.
		Backend.idleUntil(() -> reg.findViewById(R.id.passwordStepLayout).getVisibility() == View.VISIBLE);
		assertEquals(TEL, text(reg, R.id.usernameText).getText().toString());

		text(reg, R.id.passwordInput).setText("secret2");
		text(reg, R.id.submitButton).performClick();
		Backend.idleUntil(() -> reg.findViewById(R.id.profileStepLayout).getVisibility() == View.VISIBLE);
		// The server answers "null" when the login fails, so any other answer means the account
		// now exists with this password in encrypted form.
		assertTrue(!"null".equals(backend.call("/LoginServlet", "tel", TEL, "password", PasswordUtil.encrypt("secret2"))));

		// the avatar picked from the gallery
		File picture = new File(reg.getCacheDir(), "picked.png");
		// A 300×300 PNG is written to the cache so the gallery result has a real file to point at.
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		reg.findViewById(R.id.avatarView).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered with the file's Uri, as the gallery would answer it.
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		text(reg, R.id.nicknameEdit).setText("Bob");
		reg.findViewById(R.id.role_rb_driver).performClick();
		text(reg, R.id.signEdit).setText("早出晚归");
		// Empties the started-activity queue, so the peek below sees only what the submit starts.
		while (shadowOf(reg).getNextStartedActivity() != null)
			; // the picker
		text(reg, R.id.submitButton).performClick();
		Backend.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(FragmentBottomTabPager.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		JSONObject user = JSON.parseObject(backend.call("/LoginServlet", "tel", TEL, "password", PasswordUtil.encrypt("secret2")));
		assertEquals("Bob", user.getString("name"));
		// The server stores sex as "0", and the preferences hold the same value as the int "xb".
		assertEquals("0", user.getString("sex"));
		assertEquals("早出晚归", user.getString("sign"));
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		assertEquals(TEL, prefs.getString("usertel", null));
		assertEquals("secret2", prefs.getString("userpwd", null));
		assertEquals("Bob", prefs.getString("usernickname", null));
		assertEquals(0, prefs.getInt("xb", -1));
		assertEquals(user.getString("icon"), prefs.getString("icon", null));
		// The uploaded avatar's path contains the user's number as a directory.
		assertTrue(user.getString("icon").contains("/" + TEL + "/"));
		assertEquals(TEL, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void agreementShowsTheAssetText() throws Exception {
		NewUserActivity reg = openFromLogin();
		TextView agreement = text(reg, R.id.agreementText);
		ClickableSpan[] spans = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
		// The first clickable span in the agreement text opens the agreement screen.
		spans[0].onClick(agreement);
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(ShowAgreementActivity.class.getName(), next.getComponent().getClassName());
		ShowAgreementActivity shown = Robolectric.buildActivity(ShowAgreementActivity.class, next).setup().get();
		InputStream in = shown.getAssets().open("agreement.txt");
		// The "\A" delimiter makes the scanner return the whole stream as one token.
		String expected = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		in.close();
		assertEquals(expected.trim(), text(shown, R.id.contentView).getText().toString().trim());
	}

	@Test
	public void codeAndPasswordRules() {
		backend.user("13800000003", "secret3", "Carol");
		NewUserActivity reg = openFromLogin();
		TextView getCode = text(reg, R.id.getCodeButton);
		text(reg, R.id.phoneEdit).setText("13800000003");
		getCode.performClick();
		// A number that already has an account is refused by a toast, and no SMS is sent.
		Backend.idleUntil(() -> "此号码已经注册过P友！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(backend.server.smsOutbox.isEmpty());

		// a code is sent, then the button counts down for a minute
		text(reg, R.id.phoneEdit).setText(TEL);
		getCode.performClick();
		Backend.idleUntil(() -> "稍后验证码将以短信的形式发送到您手机上".equals(ShadowToast.getTextOfLatestToast()));
		// The countdown may already have ticked once, so 59 or 60 seconds is accepted.
		assertTrue(getCode.getText().toString().matches("获取验证码\\((59|60)秒\\)"));
		assertTrue(!getCode.isClickable());
		// Running the clock 61 seconds lets the one-minute countdown end, which makes the button
		// clickable again.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isClickable());

		// five codes a day
		for (int i = 2; i <= 5; i++) {
			// Without the reset, the same toast text from the previous round would satisfy the
			// wait before this round's answer arrives.
			ShadowToast.reset();
			getCode.performClick();
			final int sent = i;
			// the screen's answer too, so that it cannot come after the next one
			Backend.idleUntil(() -> backend.server.smsOutbox.size() == sent
					&& "稍后验证码将以短信的形式发送到您手机上".equals(ShadowToast.getTextOfLatestToast()));
		}
		ShadowToast.reset();
		getCode.performClick();
		Backend.idleUntil(() -> "一个手机号最多一天注册五次！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, backend.server.smsOutbox.size());

		// The chosen code always differs from the real one: "111111" if the last code was
		// "000000", and "000000" otherwise.
		text(reg, R.id.codeEdit).setText("000000".equals(lastCode(TEL)) ? "111111" : "000000");
		text(reg, R.id.verifyButton).performClick();
		Backend.idleUntil(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, reg.findViewById(R.id.passwordStepLayout).getVisibility());

		text(reg, R.id.codeEdit).setText(lastCode(TEL));
		text(reg, R.id.verifyButton).performClick();
		Backend.idleUntil(() -> reg.findViewById(R.id.passwordStepLayout).getVisibility() == View.VISIBLE);
		// Five characters, one below the allowed 6 to 16.
		text(reg, R.id.passwordInput).setText("12345");
		text(reg, R.id.submitButton).performClick();
		Backend.idleUntil(() -> "密码长度应为6-16位".equals(ShadowToast.getTextOfLatestToast()));
		// No account was created with the short password, and the password step stays shown.
		assertEquals("null", backend.call("/LoginServlet", "tel", TEL, "password", PasswordUtil.encrypt("12345")));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.passwordStepLayout).getVisibility());
	}
}
