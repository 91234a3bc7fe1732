/*
 * Handles responses to loadNearbyUsers searches, parsing the JSON array of users the same way
 * NearbyUsersHandler does, but always redrawing the map and list regardless of selection. Each
 * element becomes a "user" marker with a "tel;nickname" snippet and a PyUser, and together they
 * replace the controller's cached markerOptions and users. A null parse result clears the user
 * markers, both cached lists and the adapter.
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

class RefreshUsersHandler extends AsyncHttpResponseHandler {

    final NearbyMapController controller;

    RefreshUsersHandler(NearbyMapController controller) {
        this.controller = controller;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures are only logged; the previous markers and list stay as they were.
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
                // Float keeps about seven significant digits, so a latitude such as 31.2304567 is
                // stored as roughly 31.230457.
                float latitude = Float
                        .parseFloat(jo.getString("latitude"));
                float longitude = Float.parseFloat(jo
                        .getString("longitude"));
                LatLng point = new LatLng(latitude, longitude);
                markerOption.position(point);
                // The "user" title lets clearUserMarkers remove this marker on the next refresh
                // and makes onMarkerClick open the detail screen.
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
                user.setSign(jo.getString("sign"));
                user.setAge_layer(jo.getInteger("age_layer"));
                String sex = jo.getString("sex");
                // Any value other than "0", including a missing field, maps to sex "1" and the
                // male icon.
                if ("0".equals(sex)) {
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
            // An empty array clears the markers, the lists and the adapter.
            controller.markerOptions.clear();
            controller.markerOptions.addAll(markerOptions);
            controller.users.clear();
            controller.users.addAll(users);

            // 清空地图标记
            controller.clearUserMarkers();
            // Must follow the clear above, which would otherwise also remove these new "user"
            // markers.
            controller.addMarkers(markerOptions);
            // 通知更新列表
            CommonUtil.sortByDistance(controller.users);
            // The adapter receives the controller's users list after it is sorted by distance.
            controller.userAdapter.setUsers(controller.users);
            controller.userAdapter.notifyDataSetChanged();
        } else {
            // 没有附近用户，清空数据
            controller.clearUserMarkers();
            controller.markerOptions.clear();
            controller.users.clear();
            // The adapter is given the now-empty list, so the visible list empties too.
            controller.userAdapter.setUsers(controller.users);
            controller.userAdapter.notifyDataSetChanged();
        }
    }

}
