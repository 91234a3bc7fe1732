/*
 * Drives an AMap view for finding nearby users: it sets up the map UI and listeners, shows the
 * last saved position, saves new location fixes to shared preferences, and starts user searches
 * through MapService. In mode 1 it binds MapService through MapServiceConnection and runs a search
 * each time the camera stops, with NearbyUsersHandler drawing the results. loadNearbyUsers runs a
 * search with RefreshUsersHandler instead. Both handlers write into the package-visible
 * markerOptions, users and userAdapter fields, then call clearUserMarkers and addMarkers. Searches
 * are skipped until the connection has set mapService, and unbindMapService releases the binding
 * made in mode 1.
 */
package com.jalvotia.carpoolingapp.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.UserListAdapter;
import com.jalvotia.carpoolingapp.activity.MapService;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;
import com.jalvotia.carpoolingapp.bean.PyUser;

import java.util.ArrayList;
import java.util.List;

public class NearbyMapController implements AMapLocationListener,
        OnCameraChangeListener, OnMarkerClickListener, LocationSource {

    /**
     * Phone number saved under "usertel"; when it is absent this is the literal string "null",
     * which is still sent with every search.
     */
    private String userTel;

    private Activity activity;

    private MyApplication app;

    /**
     * Set by setKeyword and used only by camera-driven searches; loadNearbyUsers takes its own
     * keyword instead.
     */
    private String keyword; // 附近搜索关键字

    /**
     * 地图搜索类
     */
    MapService mapService;

    /**
     * 地图当前标记列表
     */
    private List<Marker> mapMarkers = new ArrayList<>();

    private int pageSize = 20;

    private int markerLimit = pageSize;

    /**
     * Nothing in this class changes it from -1, so NearbyUsersHandler sees no selection and
     * redraws on every response.
     */
    private int selectedIndex = -1;

    /**
     * Sex filter for camera-driven searches, forwarded to MapService as the string it holds.
     */
    private String sexFilter = "-1";

    /**
     * 已保存位置的标记
     */
    private Marker myMarker;

    /**
     * 地图上的标记
     */
    List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();

    /**
     * 地图上标记的用户
     */
    List<PyUser> users = new ArrayList<PyUser>();

    /**
     * Reused buffer for the latitude and longitude strings that showSavedLocation reads back.
     */
    private String[] savedLatLng = new String[2];

    /**
     * 附近用户列表
     */
    UserListAdapter userAdapter;

    /**
     * Set by activate; while it is null, incoming location fixes are neither drawn nor saved.
     */
    private OnLocationChangedListener locationListener;

    private AMap aMap;
    private int mode;
    /**
     * Non-null only in mode 1, which makes unbindMapService do nothing in other modes.
     */
    private ServiceConnection serviceConnection;

    /**
     * Mode 1 binds MapService and enables camera-driven searches. Mode 2 only wires listeners and
     * the map UI, and any other mode leaves the map untouched. Binding completes asynchronously,
     * so mapService is still null when the constructor returns.
     */
    public NearbyMapController(AMap aMap, Activity activity,
            ProgressBar progressBar, int mode,UserListAdapter userAdapter) {
        this.userAdapter = userAdapter;
        this.activity = activity;
        app = (MyApplication) activity.getApplication();
        userTel = app.prefs.getString("usertel", "null");
        this.aMap = aMap;
        this.mode = mode;
        if (mode == 1) {
            Intent intent = new Intent(activity, MapService.class);
            serviceConnection = new MapServiceConnection(this);
            activity.bindService(intent, serviceConnection, activity.BIND_AUTO_CREATE);
            // Listeners are set before the UI so that the location source is already registered
            // when setupMapUi turns on the my-location layer.
            setupListeners();
            setupMapUi();
        } else if (mode == 2) {
            setupListeners();
            setupMapUi();
        }
    }

    public String getSexFilter() {
        return sexFilter;
    }

    public void setSexFilter(String sexFilter) {
        this.sexFilter = sexFilter;
    }

    /**
     * 初始化细节
     */
    private void setupMapUi() {
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setScaleControlsEnabled(false);// 设置地图默认的比例尺是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
        // Initial zoom; showSavedLocation later animates to zoom 16 when a saved fix exists.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Replaces the default location dot with the given drawable. The fully transparent stroke and
     * fill (alpha 0, width 0) hide the accuracy circle.
     */
    public void setLocationIcon(int resourceId) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(resourceId));// 设置圆点图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0.0f);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
    }

    /**
     * 监听
     */
    private void setupListeners() {
        aMap.setLocationSource(this);// 设置定位监听
        if (mode == 1) {
            aMap.setOnCameraChangeListener(this);
        }
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * 添加用户位置标记
     * 
     * @param markerOptions
     */
    public void addMarkers(List<MarkerOptions> markerOptions) {
        // Null or empty lists add nothing. The created Marker objects are not kept, so later
        // removal relies on clearUserMarkers matching the "user" title.
        if (markerOptions != null && markerOptions.size() > 0) {
            for (int i = 0; i < markerOptions.size(); i++) {
                MarkerOptions markerOption = markerOptions.get(i);
                aMap.addMarker(markerOption);
            }
        }
    }

    /**
     * 清除地图上的用户标记
     */
    public void clearUserMarkers() {
        if (aMap == null) {
            return;
        }
        try {
            // Only markers currently on screen are returned, and if the call throws, the method
            // returns without removing anything.
            mapMarkers = aMap.getMapScreenMarkers();
        } catch (Exception e) {
            return;
        }
        if (mapMarkers != null && mapMarkers.size() > 0) {
            for (Marker mapMarker : mapMarkers) {
                // Only markers titled "user", as both search handlers set them, are removed, so
                // myMarker, which has no title, survives.
                if (mapMarker != null && "user".equals(mapMarker.getTitle())) {
                    mapMarker.remove();
                }
            }
            // A redraw is requested only when the screen had at least one marker.
            aMap.postInvalidate();
        }
    }

    /**
     * Only unbinds when mode 1 created a connection.
     */
    public void unbindMapService() {
        if(serviceConnection!=null)
            activity.unbindService(serviceConnection);
    }

    /**
     * Called by the map when its location layer starts. The saved position is drawn first, then
     * the listener is stored so that later fixes can move the location dot.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        showSavedLocation();
        locationListener = listener;
    }

    @Override
    public void deactivate() {
    }

    /**
     * The platform Location callback stays empty; fixes are handled by the AMapLocation overload
     * below.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until activate has supplied a listener, and fixes with a non-zero
        // error code are dropped.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation.getAMapException().getErrorCode() == 0) {
                // 显示系统小蓝点
                locationListener.onLocationChanged(amapLocation);
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                String cityName = amapLocation.getCity();
                // Joined with no separator: for example, city "A", district "B" and street "C"
                // give "ABC".
                String address = amapLocation.getCity()
                        + amapLocation.getDistrict() + amapLocation.getStreet();
                SharedPreferences.Editor editor = MyApplication.getInstance().prefs.edit();
                editor.putString("latitude", String.valueOf(latitude));
                // The key is spelled "logitude", the same key showSavedLocation reads back.
                editor.putString("logitude", String.valueOf(longitude));
                editor.putString("address", address);
                editor.putString("cityName", cityName);
                editor.putString("cityCode", amapLocation.getCityCode());
                // commit writes synchronously, so the next activate already sees this fix.
                editor.commit();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Searches around the camera's new centre with the stored keyword and sex filter. While
        // the service is still binding, camera moves trigger no search.
        if (mapService != null)
            mapService.searchUsers(keyword, userTel, aMap, getSexFilter(),
                    cameraPosition.target, new NearbyUsersHandler(this));
    }

    /**
     * 处理点击用户标记，查看用户详情
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every click returns true, so the map's default marker handling is consumed for all
        // markers; only user markers open the detail screen.
        if ("user".equals(marker.getTitle())) {
            if(marker.getSnippet()!=null){
                // Snippets are "tel;nickname" as built by the search handlers, so ss[0] is the
                // phone number passed as "tel".
                String[] ss = marker.getSnippet().split(";");
                Intent intent = new Intent(activity,UserDetailInfoActivity.class);
                intent.putExtra("tel", ss.length>=1?ss[0]:"");
                activity.startActivity(intent);
            }
        }
        return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Uses the given keyword and filter without storing them, and passes a null centre point.
     * Results go to RefreshUsersHandler, which always redraws. Does nothing before mapService is
     * bound.
     */
    public void loadNearbyUsers(String keyword, String mSexFilter) {
        if (mapService != null)
            mapService.searchUsers(keyword, userTel, aMap, mSexFilter, null,
                    new RefreshUsersHandler(this));
    }

    private void showSavedLocation() {
        // The saved coordinates are re-read from preferences on every call, so newer saved fixes
        // move this marker. Until a fix is saved, nothing is shown and the camera stays.
        savedLatLng[0] = app.prefs.getString("latitude", "");
        savedLatLng[1] = app.prefs.getString("logitude", "");
        // Both strings are non-empty only after onLocationChanged has saved a fix, and parseDouble
        // then reads them back.
        if (savedLatLng[0].length() > 0 && savedLatLng[1].length() > 0) {
            double latitude = Double.parseDouble(savedLatLng[0]);
            double longitude = Double.parseDouble(savedLatLng[1]);
            LatLng latLng = new LatLng(latitude, longitude);
            // The marker is created once and afterwards only moved.
            if (myMarker != null) {
                myMarker.setPosition(latLng);
            } else {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker));
                myMarker = aMap.addMarker(markerOption);
            }
            // Zoom 16 here overrides the initial zoom of 18 set in setupMapUi.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
