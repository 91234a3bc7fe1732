/*
 * Walks the Me tab's edit entries one at a time and checks each shown value on the tab's own view
 * after the editor closes. Each editor is reached through the activity the tab screen started, via
 * ProfileScreens.start. Wheel pickers are moved by the drag helper's synthetic touches. At the
 * end, /GetUserInf is read to check how each field was stored, which sometimes differs from what
 * is shown. Examples are the career index with the duty, and the wheel positions as numbers.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static com.jalvotia.carpoolingapp.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.io.File;

import kankan.wheel.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Each profile field is edited on its own screen or dialog, saved on the server and shown
 * on the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
	/**
	 * Used for both the login and the server read-back. It must match the icon path asserted at
	 * the end.
	 */
	static final String TEL = "13800000002";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void editsEveryFieldAndShowsItOnTheProfile() throws Exception {
		backend.user(TEL, "secret2", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret2");
		// One fragment view is kept and re-read after every edit, so each label must refresh on
		// that same view.
		View me = ProfileScreens.openProfile(tabs).getView();

		me.findViewById(R.id.edit_resident_layout).performClick();
		EditResidentActivity resident = (EditResidentActivity) start(tabs, EditResidentActivity.class);
		resident.oftenComeEdit.setText("新街口");
		resident.findViewById(R.id.positionSave).performClick();
		// Waits for the editor to finish, then reads the updated label.
		Backend.idleUntil(resident::isFinishing);
		assertEquals("新街口", text(me, R.id.often_come_txt));

		me.findViewById(R.id.profession_layout).performClick();
		EditCareerActivity career = (EditCareerActivity) start(tabs, EditCareerActivity.class);
		// Checking list item 3 is shown as categoryNames[3], a newline and the duty, and stored as
		// "3;司机".
		career.positionList.setItemChecked(3, true);
		career.dutyEdit.setText("司机");
		career.saveView.performClick();
		Backend.idleUntil(career::isFinishing);
		assertEquals(MyApplication.categoryNames[3] + "\n司机", text(me, R.id.profession_txt));

		me.findViewById(R.id.edit_hometown_layout).performClick();
		ProvinceAndCitySelecterActivity picker = (ProvinceAndCitySelecterActivity) start(tabs,
				ProvinceAndCitySelecterActivity.class);
		// Moves the province wheel 4 rows, then the city wheel 1. The title reads "province,city",
		// and that text is what gets saved.
		drag(picker.findViewById(R.id.province), 4); // 北京市 -> 河北省
		drag(picker.findViewById(R.id.city), 1);
		String hometown = picker.titleView.getText().toString();
		assertTrue(hometown, hometown.startsWith("河北省,") && hometown.endsWith("市"));
		picker.findViewById(R.id.confirm_button).performClick();
		Backend.idleUntil(() -> text(me, R.id.hometown_txt).equals(hometown));

		me.findViewById(R.id.age_layout).performClick();
		Dialog age = ShadowDialog.getLatestDialog();
		// One row down the age wheel is stored as age_layer 4 and shown as "90后".
		drag(age.findViewById(R.id.wlv_age), 1); // 85后 -> 90后
		age.findViewById(R.id.btn_ok).performClick();
		Backend.idleUntil(() -> text(me, R.id.age_range_txt).equals("90后"));

		me.findViewById(R.id.emotion_history_layout).performClick();
		Dialog marriage = ShadowDialog.getLatestDialog();
		// Two rows back on the marriage wheel is stored as 0 and shown as "单身".
		drag(marriage.findViewById(R.id.wlv_marriage), -2); // 已婚 -> 单身
		marriage.findViewById(R.id.btn_ok).performClick();
		Backend.idleUntil(() -> text(me, R.id.marriage_txt).equals("单身"));

		me.findViewById(R.id.background).performClick();
		NewuserCompleteActivity complete = (NewuserCompleteActivity) start(tabs, NewuserCompleteActivity.class);
		complete.nicknameEdit.setText("Bea");
		complete.findViewById(R.id.female_radio).performClick();
		complete.signText.setText("slow down");
		// Leaving the screen for the picker and coming back keeps what was typed.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(complete);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(complete);
		complete.avatarView.performClick();
		// The avatar dialog's first item starts a screen for result. Its intent is taken from
		// there and answered with the picked file's URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent crop = shadowOf(complete).getNextStartedActivityForResult().intent;
		File picked = ProfileScreens.photo(new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg"), 0);
		shadowOf(complete).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		complete.submitButton.performClick();
		Backend.idleUntil(complete::isFinishing);
		assertEquals("Bea", text(me, R.id.nickname));
		assertEquals("slow down", text(me, R.id.sign));

		JSONObject stored = JSON.parseObject(backend.call("/GetUserInf", "myTel", TEL));
		assertEquals("新街口", stored.getString("often_come"));
		assertEquals("3;司机", stored.getString("profession"));
		assertEquals(hometown, stored.getString("hometown"));
		assertEquals(4, stored.getIntValue("age_layer"));
		assertEquals(0, stored.getIntValue("marriage"));
		assertEquals("Bea", stored.getString("name"));
		// The female radio is stored as sex "0".
		assertEquals("0", stored.getString("sex"));
		assertEquals("slow down", stored.getString("sign"));
		// The uploaded avatar is stored as a path ending in /TEL/avator followed by digits and
		// .png. The same value is saved in the "icon" pref.
		assertTrue(stored.getString("icon"), stored.getString("icon").matches(".*/" + TEL + "/avator\\d+\\.png"));
		assertEquals(stored.getString("icon"), MyApplication.getInstance().prefs.getString("icon", null));
	}

	/** Drags the wheel by that many rows: positive moves to later items, as a finger going up. */
	static void drag(View view, int rows) {
		// Throws ClassCastException unless the view is a WheelView.
		WheelView wheel = (WheelView) view;
		// Row height is the laid-out height divided by the visible items. Before layout it falls
		// back to 36dp in pixels, never below 1.
		int h = wheel.getHeight() > 0 ? Math.max(1, wheel.getHeight() / wheel.getVisibleItems())
				: Math.max(1, (int) (36 * wheel.getResources().getDisplayMetrics().density));
		// The touch starts at the wheel's middle. With a 36px row and 5 visible items, y is 90.
		float y = h * wheel.getVisibleItems() / 2f;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Moves by whole rows plus half a row in the drag's direction, so the wheel settles on the
		// target. With h=36 and y=90, rows=1 ends at 36 and rows=-2 at 180. With rows=0 the finger
		// does not move.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y - rows * h - Integer.signum(rows) * h / 2f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y - rows * h - Integer.signum(rows) * h / 2f, 0));
	}
}
