// Stand-in for the AMap search SDK's GeocodeSearch: answers from Android's Geocoder, on the main thread, with rCode 0 on success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 0;
    /** The geocoder could not be reached (the search SDK's I/O error). */
    private static final int IO_ERROR = 27;
    private static final int MAX_RESULTS = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Names the query's point. Without an address from the geocoder the point itself, as
     * "lat,lng", is the address, and city, neighbourhood, street and adcode are empty.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        RegeocodeAddress found;
        int rCode = SUCCESS;
        try {
            // Unlike the search SDK's getFromLocationAsyn, which does its lookup in the
            // background, this stub calls Android's blocking Geocoder.getFromLocation on the
            // calling thread; only the listener call is posted to the main thread.
            List<Address> addresses = new Geocoder(context).getFromLocation(point.getLatitude(),
                    point.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                found = new RegeocodeAddress(formatAddress(a), text(a.getLocality()), text(a.getFeatureName()),
                        text(a.getPostalCode()), new StreetNumber(text(a.getThoroughfare())));
            } else {
                found = new RegeocodeAddress(String.format(Locale.US, "%.6f,%.6f", point.getLatitude(),
                        point.getLongitude()), "", "", "", new StreetNumber(""));
            }
        } catch (IOException e) {
            found = null;
            rCode = IO_ERROR;
        }
        final RegeocodeResult result = found == null ? null : new RegeocodeResult(found);
        final int code = rCode;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    /** Finds places for the query's name; the adcode is the place's postal code, else the query's city. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Geocoder(context).getFromLocationName(query.getLocationName(), MAX_RESULTS,
                new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
                        for (Address a : addresses) {
                            if (a.hasLatitude() && a.hasLongitude()) {
                                String adcode = a.getPostalCode() != null ? a.getPostalCode() : text(query.getCity());
                                found.add(new GeocodeAddress(formatAddress(a),
                                        new LatLonPoint(a.getLatitude(), a.getLongitude()), adcode));
                            }
                        }
                        deliverGeocode(new GeocodeResult(found), SUCCESS);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        deliverGeocode(null, IO_ERROR);
                    }
                });
    }

    private void deliverGeocode(final GeocodeResult result, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, rCode);
                }
            }
        });
    }

    /** Province, city, district, street and number run together, as the search SDK writes them. */
    private static String formatAddress(Address a) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
