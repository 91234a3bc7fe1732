// Stand-in for the AMap search SDK's Inputtips: suggestions for a keyword from Android's Geocoder, answered on the main thread with rCode 0 on success.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private static final int SUCCESS = 0;
    /** The geocoder could not be reached (the search SDK's I/O error). */
    private static final int IO_ERROR = 27;
    private static final int MAX_RESULTS = 10;

    private final Context context;
    private final InputtipsListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Suggests the places the geocoder knows for the keyword (district = province, city and
     * district; adcode = postal code); when it knows none, the keyword itself in the given city.
     * An empty keyword is refused with an AMapException.
     */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (keyword == null || keyword.length() == 0) {
            throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
        }
        new Geocoder(context).getFromLocationName(keyword, MAX_RESULTS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<Tip> tips = new ArrayList<Tip>();
                for (Address a : addresses) {
                    String name = a.getFeatureName() != null ? a.getFeatureName() : keyword;
                    tips.add(new Tip(name, join(a.getAdminArea(), a.getLocality(), a.getSubLocality()),
                            a.getPostalCode() != null ? a.getPostalCode() : ""));
                }
                if (tips.isEmpty()) {
                    tips.add(new Tip(keyword, city == null ? "" : city, ""));
                }
                deliver(tips, SUCCESS);
            }

            @Override
            public void onError(String errorMessage) {
                deliver(new ArrayList<Tip>(), IO_ERROR);
            }
        });
    }

    private void deliver(final List<Tip> tips, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, rCode);
            }
        });
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && sb.indexOf(part) < 0) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
