/*
 * Hands the bound MapService to a NearbyMapController once Android connects the service, so that
 * the controller's searches can run; until this callback fires, the controller's mapService stays
 * unset.
 */
package com.jalvotia.carpoolingapp.map;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvotia.carpoolingapp.activity.MapService;
import com.jalvotia.carpoolingapp.activity.MapServiceBinder;

class MapServiceConnection implements ServiceConnection {
    
    final NearbyMapController controller;
    
    MapServiceConnection(NearbyMapController controller){
        this.controller = controller;
    }

    /**
     * A disconnect leaves the controller's old mapService reference in place.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MapServiceBinder sb = (MapServiceBinder) service;
        MapService mapService = sb.getService();
        controller.mapService= mapService;
    }

}
