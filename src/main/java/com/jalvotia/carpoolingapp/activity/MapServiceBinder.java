/*
 * Binder that hands out its MapService through getService to callers in the same process.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Binder;

public class MapServiceBinder extends Binder {
	final MapService owner;

	public MapServiceBinder(MapService mapService) {
		this.owner = mapService;
	}

	public MapService getService() {
		return owner;
	}
}
