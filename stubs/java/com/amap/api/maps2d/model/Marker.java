// Stand-in for the AMap 2D map SDK's Marker (a point on the map, fixed to a place or to a screen pixel).
package com.amap.api.maps2d.model;

import android.graphics.Point;

import com.amap.api.maps2d.AMap;

public final class Marker {
    private final AMap map;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private Point pixel;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
    }

    /** A marker put at a pixel stays there while the map moves, so its place is read under that pixel. */
    public LatLng getPosition() {
        if (pixel != null) {
            return map.getProjection().fromScreenLocation(pixel);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixel = null;
        map.postInvalidate();
    }

    public void setPositionByPixels(int x, int y) {
        this.pixel = new Point(x, y);
        map.postInvalidate();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        removed = true;
        map.postInvalidate();
    }

    public boolean isVisible() {
        return !removed;
    }
}
