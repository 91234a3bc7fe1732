/*
 * Tests the settings screen reached from the Me tab. The ringtone chosen in the system picker is
 * stored in preferences. The alert, sound and vibration switches are turned off and must stay off
 * on a new settings screen. The certificate question and answer are set and then cleared, with
 * each state checked through the server.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ringtone is picked, the alert, sound and vibration switches are kept, and the certificate password screen
 * of the settings sets and clears the question.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static final String TEL = "13800000008";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void ringtoneIsPickedSwitchesAreKeptAndCertificatePasswordIsSetAndCleared() {
		backend.user(TEL, "secret8", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret8");
		View me = ProfileScreens.openProfile(tabs).getView();
		me.findViewById(R.id.settings).performClick();
		SetActivity settings = (SetActivity) start(tabs, SetActivity.class);
		// The alert switch is on when nothing has been saved yet.
		assertTrue(toggle(settings, R.id.btn_alert_comming).isChecked());
		settings.findViewById(R.id.rl_select_ringtone).performClick();
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// The picker's result is returned by hand with RESULT_OK and the default notification URI,
		// which the screen is expected to save under "ringtone".
		shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), MyApplication.getInstance().prefs.getString("ringtone", null));
		toggle(settings, R.id.btn_sound_comming).performClick();
		toggle(settings, R.id.btn_vibrate_comming).performClick();
		// The alert switch is turned off last, so that the sound and vibration switches are still
		// reachable and clickable while the rows that depend on it are shown.
		toggle(settings, R.id.btn_alert_comming).performClick();
		assertEquals(View.GONE, settings.findViewById(R.id.rl_switch_notification).getVisibility());
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		// getBoolean is given true as its default, so a false result proves that false was
		// actually written.
		assertFalse(prefs.getBoolean("hasalert", true));
		assertFalse(prefs.getBoolean("hasvebrator", true));
		// Finishing this screen lets the next click build a fresh SetActivity that must read its
		// state back from preferences.
		settings.finish();

		me.findViewById(R.id.settings).performClick();
		SetActivity again = (SetActivity) start(tabs, SetActivity.class);
		assertFalse(toggle(again, R.id.btn_alert_comming).isChecked());
		assertFalse(toggle(again, R.id.btn_sound_comming).isChecked());
		assertFalse(toggle(again, R.id.btn_vibrate_comming).isChecked());
		// With alerts off, the ringtone row is hidden when the screen is built, not only after a
		// click.
		assertEquals(View.GONE, again.findViewById(R.id.rl_ringtone_rt).getVisibility());

		again.findViewById(R.id.adv_setcertify).performClick();
		SetCertifyPwdActivity pwd = (SetCertifyPwdActivity) start(again, SetCertifyPwdActivity.class);
		((EditText) pwd.findViewById(R.id.et_question)).setText("pet?");
		pwd.findViewById(R.id.btn_submit).performClick();
		// With an empty answer, the screen refuses locally, and no progress dialog may be left
		// showing.
		assertEquals("答案不能为空!", RoutePublishTest.toast());
		assertTrue(CommonUtil.progressDialog == null || !CommonUtil.progressDialog.isShowing());
		((EditText) pwd.findViewById(R.id.et_answer)).setText("cat");
		pwd.findViewById(R.id.btn_submit).performClick();
		// The screen finishes only after the server has answered, so waiting for isFinishing
		// orders the server checks after the save.
		Backend.idleUntil(pwd::isFinishing);
		assertEquals("pet?", user().getString("question"));
		assertEquals("true", backend.call("/CheckAnswer", "tel", TEL, "answer", "cat"));

		again.findViewById(R.id.adv_setcertify).performClick();
		SetCertifyPwdActivity clear = (SetCertifyPwdActivity) start(again, SetCertifyPwdActivity.class);
		clear.findViewById(R.id.btn_cancel_certify).performClick();
		Backend.idleUntil(clear::isFinishing);
		// Clearing leaves an empty question, and the old answer no longer checks out.
		assertEquals("", user().getString("question"));
		assertEquals("false", backend.call("/CheckAnswer", "tel", TEL, "answer", "cat"));
	}

	private JSONObject user() {
		// Reads this user's record from the server, which holds the question field checked above.
		return JSON.parseObject(backend.call("/GetUserInf", "myTel", TEL));
	}

	private static ToggleButton toggle(SetActivity settings, int id) {
		return (ToggleButton) settings.findViewById(id);
	}
}
