// Stand-in for the AMap 2D map SDK's MyLocationStyle (how the own-position dot is drawn).
package com.amap.api.maps2d.model;

import android.graphics.Color;

public final class MyLocationStyle {
    BitmapDescriptor icon;
    int radiusFillColor = Color.argb(100, 0, 0, 180);
    int strokeColor = Color.argb(255, 0, 0, 220);
    float strokeWidth = 1.0f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
