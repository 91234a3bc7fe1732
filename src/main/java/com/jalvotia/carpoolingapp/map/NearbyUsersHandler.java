/*
 * Turns a search response, a JSON array of user objects, into map markers and PyUser records for
 * the controller. Each element yields one marker titled "user" with a "tel;nickname" snippet and a
 * sex-based icon, plus a PyUser carrying the same fields. The results replace the controller's
 * cached markerOptions and users lists. Any redraw goes through clearUserMarkers, addMarkers and
 * the controller's adapter.
 */
package com.jalvotia.carpoolingapp.map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Handles camera-driven searches. The map and list are redrawn only when nothing is selected. An
 * empty array clears the cached users, and the markers and list as well when they are redrawn.
 */
class NearbyUsersHandler extends AsyncHttpResponseHandler {

    final NearbyMapController controller;

    NearbyUsersHandler(NearbyMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures are only logged; the markers, cached lists and adapter keep their previous
        // contents.
        error.printStackTrace();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The body is decoded with the platform default charset before parsing.
        JSONArray ja = JSON.parseArray(new String(responseBody));
        if (ja != null) {
            List<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
            List<PyUser> users = new ArrayList<PyUser>();
            for (Object object : ja) {
                MarkerOptions markerOption = new MarkerOptions();
                JSONObject jo = (JSONObject) object;
                // Coordinates are kept as float, about seven significant digits, so 31.2304567
                // becomes roughly 31.230457 in both the marker and the PyUser.
                float latitude = Float
                        .parseFloat(jo.getString("latitude"));
                float longitude = Float.parseFloat(jo
                        .getString("longitude"));
                LatLng point = new LatLng(latitude, longitude);
                markerOption.position(point);
                // This title is what clearUserMarkers removes and what onMarkerClick opens details
                // for.
                markerOption.title("user");
                markerOption.snippet(jo.getString("tel") + ";"
                        + jo.getString("nickname"));
                // 将user存入users列表
                PyUser user = new PyUser();
                user.setLatitude(latitude);
                user.setLongitude(longitude);
                user.setUsername(jo.getString("tel"));
                user.setName(jo.getString("nickname"));
                user.setIcon(jo.getString("icon"));
                user.setAge_layer(jo.getInteger("age_layer"));
                user.setSign(jo.getString("sign"));
                String sexFlag = jo.getString("sex");
                // Only "0" counts as female; "1", any other value or a missing field gets the male
                // icon and sex "1".
                if ("0".equals(sexFlag)) {
                    markerOption.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.user_female_mark));
                    user.setSex("0");
                } else {
                    user.setSex("1");
                    markerOption.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.user_male_mark));
                }
                user.setModificationDate(jo.getDate("modificationDate"));
                users.add(user);

                markerOptions.add(markerOption);
            }
            // The cached lists are replaced, and emptied when no user came back.
            controller.markerOptions.clear();
            controller.markerOptions.addAll(markerOptions);
            controller.users.clear();
            controller.users.addAll(users);

            // 如果当前没有选中,则清空地图标记,新加地图标记
            if (controller.getSelectedIndex() < 0) {
                // 清空地图标记
                controller.clearUserMarkers();
                // Added only after the clear above, which would otherwise remove these new "user"
                // markers as well.
                controller.addMarkers(markerOptions);
                // 通知更新列表
                CommonUtil.sortByDistance(controller.users);
                // The adapter receives the controller's own users list after it is sorted by
                // distance.
                controller.userAdapter.setUsers(controller.users);
                controller.userAdapter.notifyDataSetChanged();
            }

        } else {
            // A null parse result removes user markers but leaves the cached lists and the adapter
            // as they were.
            controller.clearUserMarkers();
        }
    }

}
