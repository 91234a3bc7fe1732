package com.jalvotia.carpoolingapp.adapter;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

/**
 * Handles the /GetCarByMasterId reply for one row and writes the car text into that row's
 * TextView, unless the row has been bound again meanwhile (a newer handler holds its tag).
 */
class CarInfoResponseHandler extends AsyncHttpResponseHandler {
    final UserListAdapter adapter;

    private final TextView targetView;

    CarInfoResponseHandler(UserListAdapter userListAdapter, final TextView targetView) {
        adapter = userListAdapter;
        this.targetView = targetView;
        targetView.setTag(this);
    }

    /**
     * Logs any error body, closes the progress dialog and shows a network toast. The TextView
     * keeps its old text.
     */
    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] errResponse, Throwable arg3) {
        if (null != errResponse) {
            Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(errResponse));
        }
        CommonUtil.dismissProgressDialog();
        String errInfo = "获取车辆信息失败!请检查网络连接";
        Toast.makeText(adapter.context, errInfo,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] response) {
        if (null != response) {
            LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(response));
            // The progress dialog is closed here when a body arrived, and in the else branch otherwise.
            CommonUtil.dismissProgressDialog();
            final JSONArray carInfoArray = JSONArray.parseArray(new String(response));
            // Only the first car in the array is shown. An empty array, or a row bound to
            // another user since, leaves the TextView unchanged.
            if (null != carInfoArray && carInfoArray.size() > 0 && targetView.getTag() == this) {
                JSONObject dataObj = carInfoArray.getJSONObject(0);
                // Missing keys are passed on as null.
                String car_brand = (dataObj.containsKey("car_brand") ? dataObj.getString("car_brand") : null);
                String car_color = (dataObj.containsKey("car_color") ? dataObj.getString("car_color") : null);
                String car_num = (dataObj.containsKey("car_num") ? dataObj.getString("car_num") : null);
                adapter.showCarInfo(car_brand, car_color, car_num, targetView);
            }
        } else {
            CommonUtil.dismissProgressDialog();
            CommonUtil.showToast(adapter.context, "获取失败！");
        }
    }
}
