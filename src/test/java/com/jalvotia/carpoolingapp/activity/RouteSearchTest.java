/*
 * Tests for the route list, the route detail, the detail of a similar route and the
 * confirm-then-call dialog. One driver route is seeded straight through the server, and then the
 * passenger logs in and opens the screens. The route's departure lies in the future, so it stays
 * listed whenever the tests run. The expected texts check how the screens show the driver's
 * nickname, a masked phone number, a month-day time, the seat count and one row per path point.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The older route search list, its detail, a similar route's detail and the call dialog. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {
	@Rule
	public Backend backend = new Backend();

	/** A driver's route from the older route id 13900139000, published as the app does. */
	void driverRoute() {
		// The driver is registered before the route is submitted, so the route's nickname resolves
		// to this user.
		backend.user("13900139000", "secret2", "老李");
		// Sends the same fields as a published route, with flag "2" and two path points, each a
		// position string and a name.
		backend.call("/SubmitRoute", "routeName", "13900139000", "mode", "once", "startTime", "2030年3月7日14时30分",
				"remark", "准时", "pathPoint",
				"[{'position':'35.24,115.47','name':'火车站'},{'position':'35.30,115.50','name':'机场'}]",
				"userTel", "13900139000", "empty", "3", "pay_aa", "20", "flag", "2");
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void searchListDetailAndCall() {
		driverRoute();
		RoutePublishTest.login(backend, "13800138020");
		final RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
		assertEquals("我是乘客", text(list.findViewById(R.id.activity_title)));
		final ListView routes = (ListView) list.findViewById(R.id.mRouteList);
		// Waits for exactly one row, because the seeded route is the only one in the passenger
		// view.
		Backend.idleUntil(() -> routes.getAdapter() != null && routes.getAdapter().getCount() == 1);
		View row = routes.getAdapter().getView(0, null, routes);
		assertEquals("起点:火车站", text(row.findViewById(R.id.start_text)));
		assertEquals("终点:机场", text(row.findViewById(R.id.end_text)));
		assertEquals("发布者:老李", text(row.findViewById(R.id.nickname)));
		assertEquals("￥20元", text(row.findViewById(R.id.price_text)));

		row.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		RouteDetailActivity detail = Robolectric.buildActivity(RouteDetailActivity.class, open).setup().get();
		assertEquals("昵称:老李", text(detail.findViewById(R.id.textView11)));
		assertEquals("电话:139****9000(点击拨号)", text(detail.findViewById(R.id.textView12)));
		// The stored start time "2030年3月7日14时30分" is shown as month-day and hour:minute, giving
		// "03-07 14:30".
		assertEquals("03-07 14:30", text(detail.findViewById(R.id.textView2)));
		assertEquals("3人", text(detail.findViewById(R.id.textView5)));
		// One child per path point: two points give two rows.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.linearLayout1)).getChildCount());
		detail.findViewById(R.id.textView12).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("确定要拨打电话到139****9000吗?", text(call.findViewById(R.id.dialog_text)));
		call.findViewById(R.id.positive_button).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The dialog masks the middle digits of the number, but the ACTION_CALL intent carries the
		// full number.
		assertEquals("tel:13900139000", dial.getDataString());

		// as a driver, the list holds the passengers' requests: none
		list.findViewById(R.id.activity_title).performClick();
		AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the role dialog switches to the driver view, whose list holds passenger
		// requests. The seeded route is a driver's, so the list empties.
		shadowOf(roles).clickOnItem(1);
		Backend.idleUntil(() -> routes.getAdapter().getCount() == 0);
		assertEquals("我是车主", text(list.findViewById(R.id.activity_title)));
	}

	@Test
	public void similarRouteDetailOffersTheCall() {
		driverRoute();
		RoutePublishTest.login(backend, "13800138021");
		// The from and to coordinates lie 0.001 degree from the seeded points, close enough to
		// match that route, with role "0".
		String found = backend.call("/SearchSimilarityRoute", "from", "35.241,115.471", "to", "35.301,115.501",
				"myTel", "13800138021", "role", "0");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimilarityRouteDetailActivity.class);
		// The screen takes a single route as a JSON string extra, so the first search result is
		// serialised back to text.
		intent.putExtra("route", JSON.parseArray(found).getJSONObject(0).toJSONString());
		SimilarityRouteDetailActivity detail = Robolectric.buildActivity(SimilarityRouteDetailActivity.class, intent).setup().get();
		assertEquals("03-07 14:30", text(detail.findViewById(R.id.departTime)));
		assertEquals("3人", text(detail.findViewById(R.id.emptyPlace)));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.routes_container)).getChildCount());
		detail.findViewById(R.id.callDriver).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("确定要拨打电话到139****9000吗?", text(call.findViewById(R.id.textView_var)));
		call.findViewById(R.id.sure_phone).performClick();
		assertEquals("tel:13900139000", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
