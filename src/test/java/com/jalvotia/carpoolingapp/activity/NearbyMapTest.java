/*
 * Tests PersonInMapActivity, reached from the Home tab, with MapService supplying a simulated
 * location fix. openMapAt creates the service, feeds it a fix through the shadow LocationManager
 * and waits until the server's record of ME holds that latitude. It then registers the service's
 * binder for bind requests and opens the map. The tests seed other users' locations and cars on
 * the server, and check markers titled "user", the list adapter, the switch between map and list
 * modes, the car-brand popup and the sex filter.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** This user's location goes to the server; users near the map's centre show as markers and in the list. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
	static final String ME = "13800000001", BEE = "13800000002", CEE = "13800000003", DEE = "13800000004",
			EVE = "13800000005";

	@Rule
	public Backend backend = new Backend();

	FragmentBottomTabPager tabs;

	@Before
	public void logIn() {
		// Every test starts with ME logged in and the tab pager open.
		tabs = PeopleSteps.logIn(backend, ME, "Me");
	}

	@Test
	public void usersNearTheCentreAsMarkersAndList() {
		backend.user(BEE, "pw", "Bee");
		// The server's parameter is spelled "logitude". Bee is about 0.001 degrees from the centre
		// used below, while Cee is far away, so only Bee is listed.
		backend.call("/UpdateLocation", "tel", BEE, "latitude", "31.231", "logitude", "121.471");
		backend.user(CEE, "pw", "Cee");
		backend.call("/UpdateLocation", "tel", CEE, "latitude", "39.9", "logitude", "116.4");

		PersonInMapActivity screen = openMapAt(31.23, 121.47);

		MapView mapView = (MapView) screen.findViewById(R.id.map);
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 1);
		List<Marker> users = userMarkers(mapView.getMap());
		assertEquals(1, users.size());
		// A user marker's snippet is "tel;nickname".
		assertEquals(BEE + ";Bee", users.get(0).getSnippet());

		// Projects the marker's position to screen pixels and taps 5 pixels above it; that tap
		// opens Bee's detail.
		Point p = mapView.getMap().getProjection().toScreenLocation(users.get(0).getPosition());
		tap(mapView, p.x, p.y - 5);
		assertDetailOf(screen, BEE);

		screen.findViewById(R.id.model_btn).performClick();
		// The main looper is advanced by two seconds before the layout's visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_listmode_frame).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_map).getVisibility());
		assertTrue(screen.findViewById(R.id.user_list).isShown());
		assertEquals("地图", ((TextView) screen.findViewById(R.id.model_btn)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.user_list);
		// Bee's row is child 1 of the ListView, not child 0.
		View row = list.getChildAt(1);
		assertEquals("Bee", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		list.performItemClick(row, 1, 1);
		assertDetailOf(screen, BEE);

		screen.findViewById(R.id.model_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(mapView.isShown());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_listmode_frame).getVisibility());
		// Switching back to the map stores "dt" under this preference key.
		assertEquals("dt", MyApplication.getInstance().prefs.getString("user_hobby_hclb_or_dt", null));
	}

	@Test
	public void carBrandThenSexFilter() {
		backend.user(BEE, "pw", "Bee");
		backend.call("/UpdateLocation", "tel", BEE, "latitude", "31.231", "logitude", "121.471");
		// Bee and Dee each get a car, brands "5" and "7"; Eve gets none. Dee's xb is set to "0"
		// below.
		backend.call("/PublishCar", "car_master_tel", BEE, "car_brand", "5", "car_color", "1", "car_num", "0103AB123");
		backend.user(DEE, "pw", "Dee");
		backend.call("/UpdateUserServlet", "dh", DEE, "nc", "Dee", "xb", "0", "sign", "");
		backend.call("/UpdateLocation", "tel", DEE, "latitude", "31.229", "logitude", "121.469");
		backend.call("/PublishCar", "car_master_tel", DEE, "car_brand", "7", "car_color", "2", "car_num", "0204CD456");
		backend.user(EVE, "pw", "Eve");
		backend.call("/UpdateLocation", "tel", EVE, "latitude", "31.2305", "logitude", "121.4705");
		PersonInMapActivity screen = openMapAt(31.23, 121.47);
		MapView mapView = (MapView) screen.findViewById(R.id.map);
		// Waits until all three nearby users are listed and every pending server answer is in.
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 3 && backend.answered());
		// a row bound to Bee, then to Eve (no car) before Bee's car is in: it stays empty
		View reused = screen.listAdapter.getView(at(screen, "Bee"), null, null);
		screen.listAdapter.getView(at(screen, "Eve"), reused, null);
		Backend.idleUntil(backend::answered);
		assertEquals("", ((TextView) reused.findViewById(R.id.carInfo)).getText().toString());

		screen.findViewById(R.id.body_title_txt).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView brands = (ListView) popup.findViewById(R.id.nm_popup_listview);
		// The brand at popup position 5 leaves Bee as the only user, and its label must then
		// appear in Bee's car text.
		View brandRow = brands.getAdapter().getView(5, null, brands);
		String brand = ((TextView) brandRow.findViewById(R.id.id_check_box)).getText().toString();
		brandRow.findViewById(R.id.id_check_box).performClick();
		popup.findViewById(R.id.btn_enable).performClick();
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 1 && userMarkers(mapView.getMap()).size() == 1);
		assertEquals("Bee", ((PyUser) screen.listAdapter.getItem(0)).getName());
		TextView car = (TextView) screen.listAdapter.getView(0, null, null).findViewById(R.id.carInfo);
		Backend.idleUntil(() -> car.getText().toString().contains(brand));

		// all brands again, then the time/sex filter: women seen within a day
		screen.findViewById(R.id.body_title_txt).performClick();
		View popup2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup2.findViewById(R.id.select_all_button).performClick();
		popup2.findViewById(R.id.btn_enable).performClick();
		// With all brands selected, two users remain, down from three before any brand filter:
		// Eve, who has no car, drops out.
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 2);
		screen.findViewById(R.id.model_filter_view).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		((RadioButton) filter.findViewById(R.id.rb_girl)).setChecked(true);
		// Choosing girls leaves Dee, whose xb was set to "0", in both the list and the map
		// markers.
		filter.findViewById(R.id.btn_enable).performClick();
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 1
				&& "Dee".equals(((PyUser) screen.listAdapter.getItem(0)).getName()));
		assertEquals(DEE + ";Dee", userMarkers(mapView.getMap()).get(0).getSnippet());

		// a brand nobody has: no one is left in the list or on the map
		screen.findViewById(R.id.body_title_txt).performClick();
		View popup3 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView brands3 = (ListView) popup3.findViewById(R.id.nm_popup_listview);
		// The brand at position 1 matches no seeded car, so both the list and the user markers end
		// up empty.
		brands3.getAdapter().getView(1, null, brands3).findViewById(R.id.id_check_box).performClick();
		popup3.findViewById(R.id.btn_enable).performClick();
		Backend.idleUntil(() -> screen.listAdapter.getCount() == 0 && userMarkers(mapView.getMap()).isEmpty());
	}

	/** The map service's location fix is stored and sent; then the map screen is opened from the Home tab. */
	PersonInMapActivity openMapAt(double latitude, double longitude) {
		// The fix is sent only after locationManager is set, so the simulated location reaches the
		// service.
		Application app = RuntimeEnvironment.getApplication();
		MapService service = Robolectric.buildService(MapService.class).create().get();
		Backend.idleUntil(() -> service.locationManager != null);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Waits until the server's record of ME contains the latitude, e.g. "31.23".
		Backend.idleUntil(() -> backend.call("/GetUserInf", "myTel", ME).contains(String.valueOf(latitude)));
		// Binding MapService then hands the screen this same service instance rather than a new
		// one.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, MapService.class),
				new ComponentName(app, MapService.class), service.onBind(null));

		tabs.findViewById(R.id.home_part_go_map_btn).performClick();
		PersonInMapActivity screen = PeopleSteps.open(tabs, PersonInMapActivity.class);
		// Runs pending main-looper work so the screen has finished starting before it is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	static int at(PersonInMapActivity screen, String name) {
		// The loop has no upper bound, so the name must be in the adapter.
		for (int i = 0;; i++)
			if (name.equals(((PyUser) screen.listAdapter.getItem(i)).getName()))
				return i;
	}

	/**
	 * Keeps only on-screen markers titled "user"; other markers on the map are left out of the
	 * counts.
	 */
	static List<Marker> userMarkers(AMap map) {
		List<Marker> users = new ArrayList<Marker>();
		for (Marker m : map.getMapScreenMarkers())
			if ("user".equals(m.getTitle()))
				users.add(m);
		return users;
	}

	static void tap(View v, int x, int y) {
		// A down and an up event at the same point, 10 ms apart, make one tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void assertDetailOf(PersonInMapActivity screen, String tel) {
		// The newest started activity must be UserDetailInfoActivity, with this phone number as
		// its "tel" extra.
		assertEquals(tel, PeopleSteps.started(screen, UserDetailInfoActivity.class).getStringExtra("tel"));
	}
}
