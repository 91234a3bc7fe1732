/*
 * Checks the certificate screen: three pictures are uploaded, a visibility level is chosen, and a
 * question and answer are saved and restored after a new login. Two pictures come from the
 * camera's small bitmap and one from a gallery file, which covers both ways the screen accepts a
 * picture. After confirming, the test waits until the preferences hold an http address for each
 * picture. It then checks the server's user record and its answer check. Last, it removes those
 * preferences and logs in again to see them filled back from the server.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The three certificate pictures are uploaded and remembered, with the question that lets
 * others see them.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifyTest {
	static final String TEL = "13800000005";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void picturesAndQuestionAreSavedAndRemembered() throws Exception {
		backend.user(TEL, "secret5", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret5");
		ProfileScreens.openProfile(tabs).getView().findViewById(R.id.certify).performClick();
		CertifyActivity certify = (CertifyActivity) start(tabs, CertifyActivity.class);
		// These checks fix the labels each box shows; the labels do not follow the ids' names.
		assertTrue(((CheckBox) certify.findViewById(R.id.noneCheckBox)).isChecked());
		assertEquals("公开", ((CheckBox) certify.findViewById(R.id.noneCheckBox)).getText().toString());
		assertEquals("不公开", ((CheckBox) certify.findViewById(R.id.partialCheckBox)).getText().toString());

		// A different colour for each shot keeps the three pictures distinct.
		camera(certify, R.id.buttonDriverLicense, Color.RED);
		camera(certify, R.id.carPhoto, Color.GREEN);
		certify.findViewById(R.id.buttonVehicleLicense).performClick();
		// In this dialog item 0 is the gallery, while the camera helper uses item 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = shadowOf(certify).getNextStartedActivityForResult().intent;
		File picked = ProfileScreens.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/licence.jpg"), Color.BLUE);
		// A gallery answer carries the picked file as the intent's data URI.
		shadowOf(certify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Three uploaded paths means each picture has come back from the server.
		Backend.idleUntil(() -> certify.uploadedPaths.size() == 3);

		// The full box is stored as visibility level 1, as checked below.
		certify.findViewById(R.id.fullCheckBox).performClick();
		((EditText) certify.findViewById(R.id.questionInput)).setText("my car?");
		((EditText) certify.findViewById(R.id.answerInput)).setText("red");
		certify.findViewById(R.id.confirmButton).performClick();
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		// The screen finishing is not enough, because the three addresses reach the preferences
		// through requests that may still be running.
		Backend.idleUntil(() -> certify.isFinishing() && prefs.getString("驾驶证", "").startsWith("http")
				&& prefs.getString("行驶证", "").startsWith("http") && prefs.getString("车辆图片", "").startsWith("http"));

		// The user record is read as the server holds it, not as the app caches it.
		JSONObject stored = JSON.parseObject(backend.call("/GetUserInf", "myTel", TEL));
		assertEquals(1, stored.getIntValue("authentication_visibility"));
		assertEquals("my car?", stored.getString("question"));
		// The answer is stored on the server and checked there; the record itself is not asked for
		// it.
		assertEquals("true", backend.call("/CheckAnswer", "tel", TEL, "answer", "red"));
		String certificates = stored.getString("authentication");
		// Each stored address must appear in the server's authentication text, wherever it sits
		// there.
		for (String key : new String[] { "驾驶证", "行驶证", "车辆图片" })
			assertTrue(certificates, certificates.contains(prefs.getString(key, null)));

		// remembered: a new login restores the pictures, the question and the level
		prefs.edit().remove("驾驶证").remove("行驶证").remove("车辆图片").remove("question")
				.remove("authentication_visibility").commit();
		FragmentBottomTabPager next = ProfileScreens.login(TEL, "secret5");
		// A restored address ends in digits and a per-certificate suffix, for example 123xsz.jpg
		// for the vehicle licence.
		assertTrue(prefs.getString("行驶证", "").matches(".*\\d+xsz\\.jpg"));
		assertTrue(prefs.getString("驾驶证", "").matches(".*\\d+jsz\\.jpg"));
		assertTrue(prefs.getString("车辆图片", "").matches(".*\\d+carphoto\\.jpg"));
		ProfileScreens.openProfile(next).getView().findViewById(R.id.certify).performClick();
		CertifyActivity again = (CertifyActivity) start(next, CertifyActivity.class);
		// The level and the question come back from the server as well as the pictures.
		assertTrue(((CheckBox) again.findViewById(R.id.fullCheckBox)).isChecked());
		assertEquals("my car?", ((EditText) again.findViewById(R.id.questionInput)).getText().toString());
	}

	/** Taps the picture, chooses the camera and returns the camera's small bitmap. */
	private static void camera(CertifyActivity certify, int view, int color) {
		// Precondition: the tapped view opens the picture-source dialog, whose item 1 is the
		// camera.
		certify.findViewById(view).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(certify).getNextStartedActivityForResult().intent;
		// A camera asked for no output file answers with a small bitmap in the "data" extra, so
		// that path is the one exercised here; its size is arbitrary.
		Bitmap shot = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shot.eraseColor(color);
		shadowOf(certify).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
	}
}
