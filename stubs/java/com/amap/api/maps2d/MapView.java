// Stand-in for the AMap 2D map SDK's MapView: a plain view that draws the markers and own position of its AMap (no tiles), pans on drag and reports marker taps.
package com.amap.api.maps2d;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps2d.MapView.camera";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (saved != null && saved.length == 3) {
            map.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
    }

    /**
     * Here and in onPause only this flag changes, and nothing reads it, whereas the real MapView
     * resumes and pauses its map rendering in these calls.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Only the own-position layer is turned off, which deactivates the location source; the real
     * MapView destroys its map here.
     */
    public void onDestroy() {
        resumed = false;
        map.setMyLocationEnabled(false);
    }

    /**
     * Only the camera is saved, as latitude, longitude and zoom, for onCreate to read back; the
     * real view saves its own map state.
     */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA,
                new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    /** The map's width in pixels; the screen's while the view is not laid out yet. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        Projection projection = map.getProjection();
        Location me = map.getMyLocation();
        if (me != null) {
            Point p = projection.toScreenLocation(new LatLng(me.getLatitude(), me.getLongitude()));
            float radius = (float) (me.getAccuracy() / projection.metersPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, paint);
            if (map.myLocationStyle.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
                paint.setColor(map.myLocationStyle.getStrokeColor());
                canvas.drawCircle(p.x, p.y, radius, paint);
            }
            drawIcon(canvas, map.myLocationStyle.getMyLocationIcon(), p, false);
        }
        for (Marker marker : map.markers()) {
            if (marker.getPosition() != null) {
                drawIcon(canvas, marker.getIcon(), projection.toScreenLocation(marker.getPosition()), true);
            }
        }
    }

    /**
     * A marker without a resource icon is drawn as a blue dot, where the real SDK draws its
     * default marker pin.
     */
    private void drawIcon(Canvas canvas, BitmapDescriptor icon, Point p, boolean anchoredAtBottom) {
        Rect bounds = iconBounds(icon, p, anchoredAtBottom);
        Drawable drawable = drawable(icon);
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(30, 110, 230));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
        }
    }

    private Rect iconBounds(BitmapDescriptor icon, Point p, boolean anchoredAtBottom) {
        Drawable drawable = drawable(icon);
        int fallback = (int) (24 * getResources().getDisplayMetrics().density);
        int w = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int h = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        int top = anchoredAtBottom ? p.y - h : p.y - h / 2;
        return new Rect(p.x - w / 2, top, p.x - w / 2 + w, top + h);
    }

    private Drawable drawable(BitmapDescriptor icon) {
        if (icon == null || icon.getResourceId() == 0) {
            return null;
        }
        try {
            return getContext().getDrawable(icon.getResourceId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Only one-pointer drags and taps are handled: there is no pinch zoom, double-tap zoom or
     * fling, which the real map's gestures provide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(lastX - x, lastY - y);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                } else {
                    Marker hit = markerAt(x, y);
                    if (hit != null) {
                        map.clickMarker(hit);
                    }
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.panFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The topmost marker whose icon covers this point, or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> live = map.markers();
        for (int i = live.size() - 1; i >= 0; i--) {
            Marker marker = live.get(i);
            if (marker.getPosition() == null) {
                continue;
            }
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (iconBounds(marker.getIcon(), p, true).contains((int) x, (int) y)) {
                return marker;
            }
        }
        return null;
    }
}
