package com.jalvotia.carpoolingapp.activity;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Bound by the application (MapServiceConnector) and by the map screens. It keeps this user's
 * location: every fix (MapLocationThread asks for one a minute) is saved in the preferences and
 * sent to the server. The map screens ask it for the users near a point.
 */
public class MapService extends Service implements AMapLocationListener {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	LocationManagerProxy locationManager;
	private final IBinder binder = new MapServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		new MapLocationThread(this).start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Searches the users near target (this user's saved location when target is null). keyword
	 * is the filter dialog's condition JSON (may be null), brandFilter the car brands ("-1" all,
	 * else "i;j;").
	 */
	public void searchUsers(String keyword, String userTel, AMap aMap,
			String brandFilter, LatLng target, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("tel", userTel);
		params.put("carbrand", brandFilter);
		params.put("selectedField", keyword);
		if (target != null) {
			params.put("latitude", String.valueOf(target.latitude));
			params.put("logitude", String.valueOf(target.longitude));
		} else {
			SharedPreferences sp = MyApplication.getInstance().prefs;
			params.put("latitude", sp.getString("latitude", null));
			params.put("logitude", sp.getString("logitude", null));
		}
		ServerApi.post("/GetMapUsers", params, handler);
	}

	/** The older map screens' search: no filter keyword. */
	public void getPyUserList(String userTel, AMap aMap, String carbrand,
			LatLng target, AsyncHttpResponseHandler handler) {
		searchUsers(null, userTel, aMap, carbrand, target, handler);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || location.getAMapException().getErrorCode() != 0) {
			return;
		}
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());
		editor.putString("latitude", latitude);
		editor.putString("logitude", longitude);
		editor.putString("address", location.getCity() + location.getDistrict()
				+ location.getStreet());
		editor.putString("cityName", location.getCity());
		editor.putString("cityCode", location.getCityCode());
		editor.commit();

		String tel = prefs.getString("usertel", "");
		if (tel.length() > 0) {
			RequestParams params = new RequestParams();
			params.put("tel", tel);
			params.put("latitude", latitude);
			params.put("logitude", longitude);
			ServerApi.post("/UpdateLocation", params, new MapRequestHandler(this));
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
