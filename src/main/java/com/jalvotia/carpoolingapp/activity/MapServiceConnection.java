/*
 * ServiceConnection that MapServiceConnector creates for binding MapService. Both its connect and
 * disconnect callbacks are empty, so nothing is kept from the IBinder it receives.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MapServiceConnection implements ServiceConnection {
	final MapServiceConnector owner;

	MapServiceConnection(MapServiceConnector mapServiceConnection) {
		this.owner = mapServiceConnection;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}
}
