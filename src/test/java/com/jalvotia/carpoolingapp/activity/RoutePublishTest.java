/*
 * Robolectric tests drive the route publishing screen end to end against the server held by the
 * Backend rule. Each test logs in, opens the publish screen from the tab pager, and fills in the
 * role, places, time, seats and payment. It then submits and reads the stored route and the posted
 * moment back through backend.call. The static helpers login, open, pickOnMap, turn, pickTime,
 * type and toast are also called by the other test classes shown here, so changing their steps
 * changes those tests too. PlacesGeocoder is installed through @Config so that every name lookup
 * answers with one fixed place.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Publish a route from the Home tab; the summary goes to moments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoutePublishTest.PlacesGeocoder.class)
public class RoutePublishTest {
	/**
	 * JUnit 4 builds a new test-class instance for each test method, so every test gets its own
	 * Backend rule instance.
	 */
	@Rule
	public Backend backend = new Backend();

	/** A geocoder that knows one place for every name: "<name>大厦" at 40.08,116.58. */
	@Implements(Geocoder.class)
	public static class PlacesGeocoder {
		/**
		 * Answers a name lookup synchronously with exactly one Address. The suffix is added only
		 * when missing, so "机场" and "机场大厦" both become "机场大厦". The pick tests expect the map to
		 * show the admin area followed by this place, for example "北京市机场大厦", at 40.08,116.58.
		 */
		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			String place = name.endsWith("大厦") ? name : name + "大厦";
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京市");
			a.setFeatureName(place);
			a.setThoroughfare(place);
			a.setLatitude(40.08);
			a.setLongitude(116.58);
			a.setPostalCode("110105");
			List<Address> found = new ArrayList<Address>();
			found.add(a);
			listener.onGeocode(found);
		}

		/**
		 * Reverse lookups by coordinates always find nothing, so no address is ever derived from a
		 * position.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return new ArrayList<Address>();
		}
	}

	/** Logs in through LoginActivity and returns the tab screen it opens. */
	static FragmentBottomTabPager login(Backend backend, String tel) {
		// The password is fixed here and typed below, so the two must stay equal.
		backend.user(tel, "secret1", "小王");
		// Clearing the preferences before LoginActivity is built keeps a session or saved value
		// from an earlier login out of this one.
		MyApplication.getInstance().prefs.edit().clear().commit();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneEdit)).setText(tel);
		((EditText) login.findViewById(R.id.pwdEdit)).setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		// peekNextStartedActivity only looks, so the intent is still queued for
		// getNextStartedActivity on the next line, which consumes it.
		Backend.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FragmentBottomTabPager.class.getName(), next.getComponent().getClassName());
		// The tab screen is built from the login's own intent, so it receives whatever extras the
		// login put there.
		return Robolectric.buildActivity(FragmentBottomTabPager.class, next).setup().get();
	}

	/** Clicks the view and starts the screen it opened. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		// The click must start the screen synchronously. If nothing was started, intent is null
		// and the next line throws.
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the map from the icon, searches the keyword, takes the tip and its first place. */
	static void pickOnMap(Activity caller, int iconId, String keyword) {
		// Overload for an icon looked up by id on the caller. The View overload serves callers
		// that already hold the view.
		pickOnMap(caller, caller.findViewById(iconId), keyword);
	}

	static void pickOnMap(Activity caller, View icon, String keyword) {
		icon.performClick();
		// The picking intent is kept because receiveResult must be given the same intent to match
		// the caller's request.
		Intent pickIntent = shadowOf(caller).getNextStartedActivity();
		final NewSetupPositonActivity map = Robolectric.buildActivity(NewSetupPositonActivity.class, pickIntent).setup().get();
		// The search panel is opened before the keyword is typed, so that typing happens with the
		// panel shown.
		map.findViewById(R.id.tv_show_panel).performClick();
		((EditText) map.findViewById(R.id.aTV_searchText)).setText(keyword);
		final ListView tips = (ListView) map.findViewById(R.id.lv_suggestiion);
		// Tips arrive asynchronously, so the test waits until the list has an adapter with at
		// least one row before clicking row 0.
		Backend.idleUntil(() -> tips.getAdapter() != null && tips.getAdapter().getCount() > 0);
		tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
		map.findViewById(R.id.btn_confirm).performClick();
		final TextView first = (TextView) map.findViewById(R.id.tv_address);
		// The address appears only after the geocoder answers. With keyword "西站", PlacesGeocoder
		// yields "西站大厦" and the expected text is "北京市西站大厦".
		Backend.idleUntil(() -> first.getText().toString().equals("北京市" + keyword + "大厦"));
		first.performClick();
		assertTrue(map.isFinishing());
		// Robolectric does not pass a finished activity's result to its caller by itself. Handing
		// over the map's result code and intent here runs the caller's onActivityResult for
		// pickIntent.
		shadowOf(caller).receiveResult(pickIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	/** Turns a picker as a finger would (the listener hears it). */
	static void turn(NumberPicker picker, int value) {
		// Calls NumberPicker's private setValueInternal with notify set to true, because setValue
		// does not call the OnValueChangeListener and the screen would never learn the new value.
		ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ClassParameter.from(int.class, value),
				ClassParameter.from(boolean.class, true));
	}

	/** Opens the date/time dialog, picks the day (tomorrow or not), hour and quarter, confirms. */
	static void pickTime(NewPublishRouteActivity screen, boolean tomorrow, int hour, int quarter) {
		// Expects the click to show the dialog at once, since getLatestDialog returns whatever
		// dialog was shown last.
		screen.findViewById(R.id.route_publish_time_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With tomorrow false, the dialog's default values are confirmed untouched. The mistakes
		// test relies on that default being earlier than now.
		if (tomorrow) {
			dialog.findViewById(R.id.route_choose_date_today_text).performClick();
			turn((NumberPicker) dialog.findViewById(R.id.route_choose_date_hour_spinner), hour);
			// The minute spinner is stepped in quarters. publishFromHomeTab passes quarter 2 and
			// expects the stored time to read 30 minutes past the hour, that is 2 × 15.
			turn((NumberPicker) dialog.findViewById(R.id.route_choose_date_minute_spinner), quarter);
		}
		dialog.findViewById(R.id.mc_ok_btn).performClick();
	}

	static void type(Activity screen, int id, String text) {
		EditText edit = (EditText) screen.findViewById(id);
		// The field is focused before its text changes, as it would be while a user types into it.
		edit.requestFocus();
		edit.setText(text);
	}

	static String toast() {
		// String.valueOf turns "no toast yet" into the text "null", so comparisons and startsWith
		// never throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The summary posted to moments by this user, as the server keeps it. */
	String moment(String tel) {
		// Reads the first entry only, so the user must have posted at least one moment or
		// getJSONObject(0) fails.
		JSONArray list = JSON.parseArray(backend.call("/GetPyq", "tel", tel, "flag", ""));
		return list.getJSONObject(0).getString("message");
	}

	@Test
	public void publishFromHomeTab() {
		FragmentBottomTabPager tabs = login(backend, "13800138000");
		final NewPublishRouteActivity screen = open(tabs, R.id.home_part_publish_route, NewPublishRouteActivity.class);
		// Choosing this role is what the later check expects to be stored as flag "2".
		screen.findViewById(R.id.route_publish_car_finds_person_radio).performClick();
		type(screen, R.id.route_publish_start_position_edit, "火车站");

		// the end is searched on the map: a tip, then its place from the geocoder
		pickOnMap(screen, R.id.route_publish_end_position_map_pick_image, "机场");
		// The end field holds the geocoded name, while the typed start field must stay as typed
		// after the map result comes back.
		assertEquals("北京市机场大厦", ((EditText) screen.findViewById(R.id.route_publish_end_position_edit)).getText().toString());
		assertEquals("火车站", ((EditText) screen.findViewById(R.id.route_publish_start_position_edit)).getText().toString());

		// Tomorrow at 9 with quarter 2 gives 9:30, checked below through departtime and the
		// summary.
		pickTime(screen, true, 9, 2);
		screen.findViewById(R.id.route_publish_empty_seat_three_text).performClick();
		screen.findViewById(R.id.route_publish_pay_aa_no_radio).performClick();
		// Choosing the non-AA payment opens a dialog, taken as the latest one, where the amount
		// and the way to pay are set.
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.pay_amount)).setText("20");
		pay.findViewById(R.id.pay_way_qa_text).performClick();
		screen.findViewById(R.id.route_publish_contact_check).performClick();
		type(screen, R.id.route_publish_remark_edit, "带行李");
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		// Submitting is asynchronous. The test waits until the screen has started its next
		// activity, then checks that it is the moments screen.
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(PyqActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("发布成功", toast());

		JSONObject route = JSON.parseArray(backend.call("/RouteManager", "tel", "13800138000")).getJSONObject(0);
		assertEquals("2", route.getString("flag"));
		assertEquals("3", route.getString("empty"));
		assertEquals("20", route.getString("pay_aa"));
		assertEquals("带行李", route.getString("remark"));
		// The path is the start text and the end text joined by a comma in that order. The
		// latitude comes from PlacesGeocoder's 40.08.
		assertEquals("火车站,北京市机场大厦", route.getString("pathpoint"));
		assertEquals(40.08, route.getDoubleValue("to_latitude"), 1e-6);
		java.util.Calendar departs = java.util.Calendar.getInstance();
		// departtime is read as epoch milliseconds and split in the JVM's default zone, which must
		// match the zone the screen used when it built the time.
		departs.setTimeInMillis(route.getLongValue("departtime"));
		assertEquals(9, departs.get(java.util.Calendar.HOUR_OF_DAY));
		assertEquals(30, departs.get(java.util.Calendar.MINUTE));
		String summary = moment("13800138000");
		assertTrue(summary, summary.contains("【车找人】"));
		assertTrue(summary, summary.contains("9时30分从<font color='red'><b>火车站</b></font>到<font color='red'><b>北京市机场大厦</b></font>"));
		assertTrue(summary, summary.contains("<b>￥20元</b></font>,联系电话:13800138000,带行李"));

		// a second route within 15 minutes is refused
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		// The refusal toast is awaited by its prefix, and the route count staying at 1 proves
		// nothing was stored.
		Backend.idleUntil(() -> toast().startsWith("15分钟发布一次"));
		assertEquals(1, JSON.parseArray(backend.call("/RouteManager", "tel", "13800138000")).size());
	}

	@Test
	public void eachMistakeShowsItsMessage() {
		FragmentBottomTabPager tabs = login(backend, "13800138001");
		final NewPublishRouteActivity screen = open(tabs, R.id.home_part_publish_route, NewPublishRouteActivity.class);
		// With nothing set, the departure time is the first field checked. Each later submit
		// passes one more check, so the order of these steps follows the screen's order of checks.
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		assertEquals("请设置出发时间", toast());
		pickTime(screen, true, 9, 0);
		// The start field may be prefilled from saved preferences, so it is cleared to reach the
		// empty-start message.
		type(screen, R.id.route_publish_start_position_edit, "");
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		assertEquals("请输入出发地", toast());
		type(screen, R.id.route_publish_start_position_edit, "火车站");
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		assertEquals("请输入目的地", toast());
		// The share button has its own check on the destination, with a different message from
		// submit.
		screen.findViewById(R.id.route_publish_share_button).performClick();
		assertEquals("目的地不能为空", toast());
		type(screen, R.id.route_publish_end_position_edit, "机场");
		// Today's untouched default time is expected to be in the past, which triggers the
		// past-time message.
		pickTime(screen, false, 0, 0);
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		assertEquals("您选择的出发时间已经小于当前时间了", toast());
		// The server answers the text "null" when the user has no routes, proving that no refused
		// attempt stored one.
		assertEquals("null", backend.call("/RouteManager", "tel", "13800138001"));
	}

	@Test
	public void savedRoleAndCurrentPlaceAreUsedNextTime() {
		FragmentBottomTabPager tabs = login(backend, "13800138002");
		NewPublishRouteActivity first = open(tabs, R.id.home_part_publish_route, NewPublishRouteActivity.class);
		first.findViewById(R.id.route_publish_car_finds_person_radio).performClick();
		// Leaving with the back button after choosing a role is what should save that role for the
		// next visit.
		first.findViewById(R.id.route_publish_back_button).performClick();
		assertTrue(first.isFinishing());

		// The key "logitude" is written as spelled, because the screen is expected to read that
		// exact key when it fills the start place.
		MyApplication.getInstance().prefs.edit().putString("address", "人民广场").putString("latitude", "31.23")
				.putString("logitude", "121.47").commit();
		final NewPublishRouteActivity screen = open(tabs, R.id.home_part_publish_route, NewPublishRouteActivity.class);
		assertTrue(((RadioButton) screen.findViewById(R.id.route_publish_car_finds_person_radio)).isChecked());
		assertEquals("人民广场", ((EditText) screen.findViewById(R.id.route_publish_start_position_edit)).getText().toString());
		type(screen, R.id.route_publish_end_position_edit, "机场");
		pickTime(screen, true, 7, 0);
		screen.findViewById(R.id.route_publish_submit_button).performClick();
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

		JSONObject route = JSON.parseArray(backend.call("/RouteManager", "tel", "13800138002")).getJSONObject(0);
		assertEquals("2", route.getString("flag"));
		// The typed end "机场" is stored without any geocoding, unlike the map-picked end in
		// publishFromHomeTab.
		assertEquals("人民广场,机场", route.getString("pathpoint"));
		assertEquals(31.23, route.getDoubleValue("from_latitude"), 1e-6);
		String summary = moment("13800138002");
		assertTrue(summary, summary.startsWith("<font color='red'><b>【车找人】</b></font>"));
		// No payment was chosen in this test, so the summary is expected to end with the free-ride
		// marker.
		assertTrue(summary, summary.endsWith("<b>无偿</b></font>"));
	}
}
