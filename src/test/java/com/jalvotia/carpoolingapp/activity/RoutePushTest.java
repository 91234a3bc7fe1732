/*
 * Tests subscribing to route pushes on the search-route screen. The test fills in role, distance,
 * charge, a typed start and a map-picked end, and a departure time. It saves, checks what the
 * server stored, and then turns the subscription off on a later visit. The helpers from
 * RoutePublishTest do the login, opening, typing and map picking, and PlacesGeocoder supplies the
 * picked place and its coordinates. The default time zone is moved before each test and put back
 * after it, so that the screen's time of today still lies ahead.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Subscribe to route pushes from the Home tab's search-route button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoutePublishTest.PlacesGeocoder.class)
public class RoutePushTest {
	@Rule
	public Backend backend = new Backend();

	final TimeZone zone = TimeZone.getDefault();

	/** The screen sends today's date with the picked time: run at 1 a.m. local time, so 23:45 is still to come. */
	@Before
	public void earlyInTheDay() {
		// Picks an offset that puts local time at one o'clock: UTC 10 gives 1 − 10 = GMT-9, and
		// UTC 20 gives 25 − 20 = GMT+5, which is 1 a.m. the next day. Offsets stay within −11 and
		// +12. Only the hour is aligned, so local time is 1:xx.
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", utcHour <= 12 ? 1 - utcHour : 25 - utcHour)));
	}

	@After
	public void restoreZone() {
		// Restoring the zone matters because TimeZone.setDefault is JVM-wide and would leak into
		// later test classes.
		TimeZone.setDefault(zone);
	}

	static boolean checked(GoRightNowActivity screen, int id) {
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	static String text(GoRightNowActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the subscription screen from the Home tab and waits for the saved one. */
	static GoRightNowActivity open(FragmentBottomTabPager tabs) {
		GoRightNowActivity screen = RoutePublishTest.open(tabs, R.id.home_part_search_route, GoRightNowActivity.class);
		// Opening the screen loads the saved subscription behind a dialog. The screen is ready
		// once no dialog has been shown or the latest one is hidden.
		Backend.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	@Test
	public void subscribeIsRestoredThenTurnedOff() {
		FragmentBottomTabPager tabs = RoutePublishTest.login(backend, "13800138010");
		final GoRightNowActivity screen = open(tabs);
		screen.findViewById(R.id.otherRoleRadio).performClick();
		screen.findViewById(R.id.distance5000Radio).performClick();
		screen.findViewById(R.id.chargeRadio).performClick();
		RoutePublishTest.type(screen, R.id.addressEdit1, "机场");
		RoutePublishTest.pickOnMap(screen, R.id.goRightnowEndIcon, "西站");
		screen.findViewById(R.id.passOnTimeText).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is found by the platform's internal "timePicker" id, looked up at run time
		// inside the dialog's content view.
		TimePicker picker = (TimePicker) dialog.findViewById(android.R.id.content).findViewById(
				screen.getResources().getIdentifier("timePicker", "id", "android"));
		picker.setHour(23);
		// Minute value 3 is expected to show as 45 in the label, so the dialog's minutes count
		// quarters: 3 × 15 = 45.
		picker.setMinute(3);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("23时45分", text(screen, R.id.passOnTimeText));
		screen.findViewById(R.id.routeEnableToggle).performClick();
		screen.findViewById(R.id.btnSubmitGoInfo).performClick();
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(FragmentBottomTabPager.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		JSONObject saved = JSON.parseObject(backend.call("/GetMyRoutePushFlag", "tel", "13800138010"));
		assertEquals(0, saved.getIntValue("role"));
		assertEquals(5000, saved.getIntValue("distance"));
		assertEquals(1.0, saved.getDoubleValue("money"), 0);
		// Destinations are joined by ";", and the empty middle field leaves an empty slot between
		// the first field and the map-picked third field.
		assertEquals("机场;;北京市西站大厦", saved.getString("toAddresses"));
		// The end coordinates come from PlacesGeocoder's fixed 40.08,116.58 and are stored as a
		// JSON string inside the saved record.
		assertEquals("40.08,116.58", JSON.parseObject(saved.getString("to")).getString("third_zuobiao"));

		// the next visit shows the saved subscription; turning it off tells the server
		final GoRightNowActivity again = open(tabs);
		assertTrue(checked(again, R.id.otherRoleRadio));
		assertTrue(checked(again, R.id.distance5000Radio));
		assertEquals("机场", text(again, R.id.addressEdit1));
		assertEquals("北京市西站大厦", text(again, R.id.addressEdit3));
		assertEquals("23时45分", text(again, R.id.passOnTimeText));
		assertTrue(checked(again, R.id.routeEnableToggle));
		again.findViewById(R.id.routeEnableToggle).performClick();
		again.findViewById(R.id.btnSubmitGoInfo).performClick();
		Backend.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(0, JSON.parseObject(backend.call("/GetMyRoutePushFlag", "tel", "13800138010")).getIntValue("flag"));
		// A third visit confirms that the switched-off state was kept and restored as well.
		assertFalse(checked(open(tabs), R.id.routeEnableToggle));
	}
}
