// Stand-in for the AMap search SDK's RegeocodeQuery (a point to name).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** Android's Geocoder takes no radius or coordinate type, so only the point is kept. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
