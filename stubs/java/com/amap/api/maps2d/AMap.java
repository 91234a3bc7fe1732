// Stand-in for the AMap 2D map SDK's AMap: markers, camera, own-position layer and listeners, held in memory (no tiles).
package com.amap.api.maps2d;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.postInvalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The last own position the location source handed to the map, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    /** The markers whose place lies inside the map's screen area. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<Marker>();
        for (Marker marker : markers()) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            Point p = projection.toScreenLocation(position);
            if (p.x >= 0 && p.y >= 0 && p.x <= view.mapWidth() && p.y <= view.mapHeight()) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    /** Live markers, oldest first (removed ones are dropped here). */
    List<Marker> markers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext();) {
            if (!it.next().isVisible()) {
                it.remove();
            }
        }
        return new ArrayList<Marker>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        view.postInvalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    /** Unlike moveCamera, the camera gets there (and the listener hears of it) after the current work, as an animation would. */
    public void animateCamera(final CameraUpdate update) {
        view.post(new Runnable() {
            public void run() {
                moveCamera(update);
            }
        });
    }

    /** A drag on the map view moves the centre by these pixels. */
    void panBy(float dx, float dy) {
        Point centre = new Point(view.mapWidth() / 2 + Math.round(dx), view.mapHeight() / 2 + Math.round(dy));
        camera = new CameraPosition(projection.fromScreenLocation(centre), camera.zoom);
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    void panFinished() {
        if (cameraListener != null) {
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    /**
     * Only the listener's answer is returned, and a false answer leads to nothing further here,
     * whereas the real map then goes on with its own default marker-click handling.
     */
    boolean clickMarker(Marker marker) {
        return markerListener != null && markerListener.onMarkerClick(marker);
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    public void postInvalidate() {
        view.postInvalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
        view.postInvalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        locationSource = source;
        setMyLocationEnabled(myLocationEnabled);
    }

    /** Showing the own position activates the location source; hiding it deactivates the source. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(locationListener);
        } else if (!enabled && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
        view.postInvalidate();
    }
}
