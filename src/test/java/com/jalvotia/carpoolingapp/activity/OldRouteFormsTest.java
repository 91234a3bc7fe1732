/*
 * Exercises the three older route forms against the Backend rule, using RoutePublishTest's login,
 * typing, map-picking and toast helpers. The PlacesGeocoder shadow answers the map picks, and the
 * asserts expect a picked name X to show as 北京市X大厦. Each test checks what the server then returns
 * for the user's route through /RouteManager. The first test also checks the copy kept in the
 * form's local regionDb. The edit test reaches AditRouteActivity only through the intent that
 * MyRouteListActivity starts, so the list must load first.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older forms that publish a route, list similar ones and edit one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoutePublishTest.PlacesGeocoder.class)
public class OldRouteFormsTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own Backend
	 * rule.
	 */
	@Rule
	public Backend backend = new Backend();

	/**
	 * Casts to TextView, so it throws ClassCastException for any other view.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Returns only the first entry of the user's /RouteManager array, so each test publishes one
	 * route per user. It throws when the array is empty.
	 */
	JSONObject route(String tel) {
		return JSON.parseArray(backend.call("/RouteManager", "tel", tel)).getJSONObject(0);
	}

	/** Publishes a route as the app does: from one named place to another. */
	void publish(String tel, String from, String to) {
		// Posts straight to the server, not through a form. The tel doubles as the route name, the
		// start point is fixed at 40.0,116.3 and the end at 40.08,116.58, and flag is "1".
		backend.call("/SubmitRoute", "routeName", tel, "mode", "once", "startTime", "2030年3月7日8时15分", "remark", "",
				"pathPoint", "[{'position':'40.0,116.3','name':'" + from + "'},{'position':'40.08,116.58','name':'" + to + "'}]",
				"userTel", tel, "empty", "2", "pay_aa", "电议", "flag", "1");
	}

	@Test
	public void namedRouteIsPublishedAndKeptOnThePhone() {
		// The form reads the logged-in user from this login, so it must run before the activity is
		// built.
		RoutePublishTest.login(backend, "13800138290");
		final PublicRouteActivity screen = Robolectric.buildActivity(PublicRouteActivity.class).setup().get();
		RoutePublishTest.type(screen, R.id.route_name, "上班");
		screen.findViewById(R.id.route_submit).performClick();
		// Submitting with only a name is refused with the start-point prompt, before any place is
		// picked.
		assertEquals("请点击选择起始点", RoutePublishTest.toast());

		LinearLayout path = (LinearLayout) screen.findViewById(R.id.route_path);
		// The path rows have fixed ids: 1001 is the start and 1111 the end. Child 1 of each row is
		// the place field that pickOnMap fills.
		RoutePublishTest.pickOnMap(screen, ((LinearLayout) path.findViewById(1001)).getChildAt(1), "火车站");
		RoutePublishTest.pickOnMap(screen, ((LinearLayout) path.findViewById(1111)).getChildAt(1), "机场");
		assertEquals("北京市机场大厦", text(((LinearLayout) path.findViewById(1111)).getChildAt(1)));
		screen.findViewById(R.id.route_empty_seats).performClick();
		// The seat dialog's third choice is stored as "3人", as asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.empty_3).performClick();
		RoutePublishTest.type(screen, R.id.route_remark, "带行李");
		screen.findViewById(R.id.route_submit).performClick();
		Backend.idleUntil(() -> "发布成功".equals(RoutePublishTest.toast()));

		JSONObject route = route("13800138290");
		assertEquals("上班", route.getString("routename"));
		// The stored path joins the geocoded names of start and end with a comma, in that order.
		assertEquals("北京市火车站大厦,北京市机场大厦", route.getString("pathpoint"));
		assertEquals("3人", route.getString("empty"));
		assertEquals("带行李", route.getString("remark"));
		// This form stores flag "2", unlike the "1" that publish sends.
		assertEquals("2", route.getString("flag"));
		// The route is also kept on the phone, keyed by route name. Its starttime is the shown
		// date text followed directly by the shown time text.
		Cursor kept = screen.regionDb.query("route", new String[] { "starttime" }, "routename=?",
				new String[] { "上班" }, null, null, null, null);
		assertTrue(kept.moveToFirst());
		assertEquals(text(screen.findViewById(R.id.route_date)) + text(screen.findViewById(R.id.route_time)), kept.getString(0));

		// the next form warns that the name is taken on this phone
		PublicRouteActivity next = Robolectric.buildActivity(PublicRouteActivity.class).setup().get();
		RoutePublishTest.type(next, R.id.route_name, "上班");
		RoutePublishTest.type(next, R.id.route_remark, "");
		// The asserts expect the taken-name warning once the remark is typed after the same name,
		// on a fresh form.
		assertEquals("该路线名称已被使用", RoutePublishTest.toast());
	}

	@Test
	public void similarRoutesAreListedThenOwnIsPublished() {
		// A second user's route, from the same start to the same geocoded end, is what makes the
		// similar list below non-empty.
		backend.user("13800138291", "secret1", "老李");
		publish("13800138291", "人民广场", "北京市机场大厦");
		RoutePublishTest.login(backend, "13800138292");
		// Stored location prefs fill the start field. The key "logitude" is used as it stands, and
		// its 116.3 comes back as from_longitude.
		MyApplication.getInstance().prefs.edit().putString("address", "人民广场").putString("latitude", "40.0")
				.putString("logitude", "116.3").commit();
		final PublishRouteActivity screen = Robolectric.buildActivity(PublishRouteActivity.class).setup().get();
		assertEquals("人民广场", text(screen.findViewById(R.id.edit_route_start)));
		RoutePublishTest.pickOnMap(screen, R.id.button_route_stop, "机场");

		// Tapping fabu_outer fetches similar routes. The adapter stays null until they arrive,
		// hence the wait on it.
		screen.findViewById(R.id.fabu_outer).performClick();
		final ListView similar = (ListView) screen.findViewById(R.id.route_listview);
		Backend.idleUntil(() -> similar.getAdapter() != null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.xiangsi_outer).getVisibility());
		assertEquals(1, similar.getAdapter().getCount());
		View row = similar.getAdapter().getView(0, null, similar);
		assertEquals("人民广场", text(row.findViewById(R.id.path_edit_start)));
		// Another user's route in the similar list shows no edit button.
		assertEquals(View.GONE, row.findViewById(R.id.edit).getVisibility());
		// Tapping the similar panel closes it, and fabu_outer is shown again.
		screen.findViewById(R.id.xiangsi_outer).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.fabu_outer).getVisibility());

		// The customer role gives flag "1". This form stores seats as a bare "2", without the "人"
		// the other form adds.
		screen.findViewById(R.id.tab_role_customer).performClick();
		screen.findViewById(R.id.edit_empty_2).performClick();
		screen.findViewById(R.id.submit_route).performClick();
		Backend.idleUntil(() -> "发布成功".equals(RoutePublishTest.toast()));
		JSONObject route = route("13800138292");
		assertEquals("1", route.getString("flag"));
		assertEquals("2", route.getString("empty"));
		assertEquals("人民广场,北京市机场大厦", route.getString("pathpoint"));
		assertEquals(116.3, route.getDoubleValue("from_longitude"), 1e-6);
		// Publishing also posts a moment. Its message starts with the red bold customer-role
		// label, so the test waits until /GetPyq returns a non-empty array.
		Backend.idleUntil(() -> !"[]".equals(backend.call("/GetPyq", "tel", "13800138292", "flag", "")));
		String moment = JSON.parseArray(backend.call("/GetPyq", "tel", "13800138292", "flag", "")).getJSONObject(0)
				.getString("message");
		assertTrue(moment, moment.startsWith("<font color='red'><b>【人找车】</b></font>"));
	}

	@Test
	public void myRouteIsEdited() {
		RoutePublishTest.login(backend, "13800138293");
		publish("13800138293", "公司", "家");
		MyRouteListActivity list = Robolectric.buildActivity(MyRouteListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.myroute_listview);
		// Waits for exactly one row, the route published just above.
		Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit).performClick();
		// The edit button starts AditRouteActivity, and that intent carries the route into the
		// edit screen.
		Intent edit = shadowOf(list).getNextStartedActivity();
		final AditRouteActivity screen = Robolectric.buildActivity(AditRouteActivity.class, edit).setup().get();
		assertEquals("公司", text(screen.findViewById(R.id.edit_route_start)));
		// The start time "2030年3月7日8时15分" sent by publish is shown zero-padded, split into a date
		// field and a time field.
		assertEquals("2030年03月07日", text(screen.findViewById(R.id.edit_start_time)));
		assertEquals("08时15分", text(screen.findViewById(R.id.depart_time)));

		RoutePublishTest.pickOnMap(screen, R.id.button_route_stop, "机场");
		screen.findViewById(R.id.edit_empty_3).performClick();
		screen.findViewById(R.id.pay_aa).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_pay_aa)).setText("15");
		ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
		RoutePublishTest.type(screen, R.id.edit_remark, "晚点出发");
		screen.findViewById(R.id.submit_route).performClick();
		Backend.idleUntil(() -> "更新成功".equals(RoutePublishTest.toast()));

		JSONObject route = route("13800138293");
		assertEquals("公司,北京市机场大厦", route.getString("pathpoint"));
		assertEquals(40.08, route.getDoubleValue("to_latitude"), 1e-6);
		assertEquals("3", route.getString("empty"));
		assertEquals("15", route.getString("pay_aa"));
		assertEquals("晚点出发", route.getString("remark"));
		// Both the parse and this format use the default time zone, so the departure time reads
		// back unchanged.
		assertEquals("2030-03-07 08:15",
				new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(route.getDate("departtime")));

		// free now, and a stop whose name has an apostrophe
		screen.findViewById(R.id.rb_free).performClick();
		RoutePublishTest.pickOnMap(screen, R.id.button_route_stop, "Xi'an");
		screen.findViewById(R.id.submit_route).performClick();
		// A stop name with an apostrophe must reach the stored path intact, so the test waits on
		// that exact value.
		Backend.idleUntil(() -> "公司,北京市Xi'an大厦".equals(route("13800138293").getString("pathpoint")));
		assertEquals("无偿", route("13800138293").getString("pay_aa"));
	}
}
