/*
 * Turns the nearby-users response into PyNear rows for NearfriendsActivity. The body is parsed as
 * a JSON array of arrays. An empty result clears nearList and the adapter. Otherwise each inner
 * array is mapped by position, the list is handed to the adapter and the item click listener is
 * replaced. A JSONException or an HTTP failure shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PyNear;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

class NearFriendListResponseHandler extends AsyncHttpResponseHandler {
    final NearfriendsActivity activity;

    NearFriendListResponseHandler(NearfriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, final Header[] arg1, final byte[] arg2) {
        try {
            List<Object[]> lists = JSONArray.parseArray(new String(arg2),
                    Object[].class);
            if (lists == null || lists.size() < 1) {
                activity.nearList = null;
                activity.adapter.setUsers(activity.nearList);
                activity.adapter.notifyDataSetInvalidated();
            } else {
                activity.nearList = new ArrayList<PyNear>();
                // Fields are read by fixed index, and index 9 is skipped. The Integer, String and
                // Long casts throw ClassCastException, which is not caught here, if a value
                // arrives as another type.
                for (Object[] str : lists) {
                    PyNear near = new PyNear();
                    near.setId((Integer) str[0]);
                    near.setFlag((Integer) str[5]);
                    near.setTel((String) str[1]);
                    near.setTime(new Date((Long) str[4]));
                    // Going through a string lets latitude, longitude and distance parse whether
                    // the JSON number came in as an integer or a decimal.
                    near.setLatitude(Double.valueOf("" + str[6]));
                    near.setLongitude(Double.valueOf("" + str[7]));
                    near.setIcon((String) str[8]);
                    near.setNickname((String) str[3]);
                    near.setSex((Integer) str[2]);
                    near.setDistance(Double.valueOf("" + str[10]));
                    near.setSign((String) str[13]);
                    near.setTags((String) str[11]);
                    near.setAgelayer((Integer) str[12]);

                    activity.nearList.add(near);
                }
                activity.adapter.setUsers(activity.nearList);
                activity.adapter.notifyDataSetInvalidated();
                activity.listView.setOnItemClickListener(new NearFriendResponseItemClickListener(this));
            }
        } catch (JSONException e) {
            Toast.makeText(activity.context, "附近没有P友用户！", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Reached only when parsing did not throw; a body of exactly false shows a toast.
        if ("false".equals(new String(arg2))) {
            Toast.makeText(activity.context, "获取资料失败，请检查网络连接",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        Toast.makeText(activity.context, "获取资料失败", Toast.LENGTH_LONG)
                .show();
    }

}
