/*
 * Background thread that prepares MapService for location updates. It stores the app's prefs and
 * an editor on the service, gets an AMap LocationManagerProxy, and requests lbs updates with a
 * 60000 ms interval and a distance of 15, using the service as listener with GPS disabled.
 */
package com.jalvotia.carpoolingapp.activity;

import com.amap.api.location.LocationManagerProxy;

class MapLocationThread extends Thread {
	final MapService owner;

	MapLocationThread(MapService mapService) {
		this.owner = mapService;
	}

	@Override
	public void run() {
		owner.prefs = MyApplication.getInstance().prefs;
		owner.editor = owner.prefs.edit();
		owner.locationManager = LocationManagerProxy.getInstance(owner);
		owner.locationManager.requestLocationData("lbs", 60000, 15, owner);
		owner.locationManager.setGpsEnable(false);
	}
}
