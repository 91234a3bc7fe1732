// Stand-in for the AMap location SDK's LocationManagerProxy (1.x API): fixes come from Android's LocationManager, with the address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    /** The network ("lbs") fix of the AMap SDK. */
    private static final String NETWORK = "lbs";

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> forwarders =
            new HashMap<AMapLocationListener, LocationListener>();
    private boolean gpsEnabled;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** A proxy over the context's LocationManager (one per call, so no context outlives its app). */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    /** GPS is used, beside the network fix, by requests made after this. */
    public void setGpsEnable(boolean enabled) {
        this.gpsEnabled = enabled;
    }

    /**
     * Listens for fixes of the provider ("lbs" = Android's network provider) and hands each one,
     * on the main thread, to the listener as an AMapLocation. The last known fix, if any, is
     * handed over at once.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }
        };
        forwarders.put(listener, forwarder);
        String androidProvider = NETWORK.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, forwarder,
                Looper.getMainLooper());
        if (gpsEnabled && !LocationManager.GPS_PROVIDER.equals(androidProvider)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance,
                    forwarder, Looper.getMainLooper());
        }
        final Location last = locationManager.getLastKnownLocation(androidProvider);
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (forwarders.containsKey(listener)) {
                        listener.onLocationChanged(toAMapLocation(last));
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
        }
    }

    public void destroy() {
        for (LocationListener forwarder : forwarders.values()) {
            locationManager.removeUpdates(forwarder);
        }
        forwarders.clear();
    }

    /** City, district and street come from Android's Geocoder for the fix; the city code is the postal code. */
    private AMapLocation toAMapLocation(Location location) {
        Address address = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0);
            }
        } catch (IOException e) {
            address = null;
        }
        if (address == null) {
            return new AMapLocation(location, "", "", "", "", new AMapLocException());
        }
        return new AMapLocation(location, text(address.getLocality()), text(address.getPostalCode()),
                text(address.getSubLocality()), text(address.getThoroughfare()), new AMapLocException());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
