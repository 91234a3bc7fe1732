/*
 * Publishes two passenger routes for a logged-in user straight to the server, then opens
 * MyRouteListActivity. It checks the list rows and a route's detail screen, and deletion both from
 * the detail screen and from a list row. route backdates existing routes before each submit, and
 * the assertions confirm each deletion with /RouteManager on the server.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** My published routes, a route's detail, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyRoutesTest {
	@Rule
	public Backend backend = new Backend();

	/**
	 * Logged in through RoutePublishTest.login and used as both route name and publisher.
	 */
	static final String TEL = "13800138030";

	/** Publishes a passenger's route as the app does; earlier ones are moved 20 minutes back. */
	void route(String from, String to) {
		// Reads the server's private route list by reflection and moves each stored route's
		// issuertime 20 minutes back, so two routes published in one test never share the same
		// issue time.
		List<JSONObject> routes = ReflectionHelpers.getField(backend.server, "routes");
		for (JSONObject r : routes)
			r.put("issuertime", new Date(System.currentTimeMillis() - 20 * 60 * 1000L));
		// The submit answers "true" on success. Its start time "2030年3月7日8时15分" is shown as
		// "03月07日 08:15" in the list and "03-07 08:15" in the detail, and empty "2" is shown as
		// "2人".
		assertEquals("true", backend.call("/SubmitRoute", "routeName", TEL, "mode", "once", "startTime",
				"2030年3月7日8时15分", "remark", "", "pathPoint",
				"[{'position':'0,0','name':'" + from + "'},{'position':'0,0','name':'" + to + "'}]", "userTel", TEL,
				"empty", "2", "pay_aa", "电议", "flag", "1"));
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void listDetailAndDelete() {
		RoutePublishTest.login(backend, TEL);
		route("公司", "家");
		route("学校", "公园");
		MyRouteListActivity list = Robolectric.buildActivity(MyRouteListActivity.class).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.myroute_listview);
		// the screen asks twice on resume (checking its role button asks too): both answers are in
		Backend.idleUntil(backend::answered);
		assertEquals(2, rows.getAdapter().getCount());
		// Rows are built straight from the adapter, so views are checked whether or not the
		// ListView laid them out.
		View current = rows.getAdapter().getView(0, null, rows);
		assertEquals("公司", text(current.findViewById(R.id.path_edit_start)));
		assertEquals("03月07日 08:15", text(current.findViewById(R.id.depart_time)));
		assertEquals("电议", text(current.findViewById(R.id.pay_aa)));
		View older = rows.getAdapter().getView(1, null, rows);
		assertEquals("学校", text(older.findViewById(R.id.route_start)));

		// the second route's detail deletes it
		older.performClick();
		// Clicking the row starts the detail screen, which is then built from that intent.
		Intent open = shadowOf(list).getNextStartedActivity();
		final MyRouteDetailActivity detail = Robolectric.buildActivity(MyRouteDetailActivity.class, open).setup().get();
		assertEquals("03-07 08:15", text(detail.findViewById(R.id.txt_time)));
		assertEquals("2人", text(detail.findViewById(R.id.txt_residualcapacity)));
		// The two path points submitted give two children in the route layout.
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.ll_route)).getChildCount());
		detail.findViewById(R.id.ib_title_right).performClick();
		// The title-bar button opens a confirmation dialog; its OK button deletes the route and
		// finishes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		Backend.idleUntil(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// One route is left on the server after the detail screen's delete.
		assertEquals(1, JSON.parseArray(backend.call("/RouteManager", "tel", TEL)).size());

		// the current route is deleted from the list's top row
		current.findViewById(R.id.delete).performClick();
		// The row's delete button opens a dialog whose own delete button confirms.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.delete).performClick();
		Backend.idleUntil(() -> rows.getAdapter().getCount() == 1);
		// With no routes left, /RouteManager answers with the text "null", not an empty array.
		assertEquals("null", backend.call("/RouteManager", "tel", TEL));
	}
}
