/*
 * Thread that binds MyApplication to MapService with BIND_AUTO_CREATE, which creates the service
 * if needed and keeps it while the binding lasts; the connection is stored on the application.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.content.Intent;

class MapServiceConnector extends Thread {
	final MyApplication owner;

	MapServiceConnector(MyApplication myApplication) {
		this.owner = myApplication;
	}

	@Override
	public void run() {
		Intent bindIntent = new Intent(owner, MapService.class);
		owner.serviceConnection = new MapServiceConnection(this);
		owner.bindService(bindIntent, owner.serviceConnection,
				Context.BIND_AUTO_CREATE);
	}
}
