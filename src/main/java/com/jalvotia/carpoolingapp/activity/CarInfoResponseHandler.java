/*
 * Reads the car record from the server reply and passes it to
 * UserDetailInfoActivity.showRegionDetails. On success the body is logged, the progress dialog is
 * closed and only the first array element is used, with its car_brand, car_color and car_num
 * values as arguments. A failure closes the dialog and shows a network-error toast. A success with
 * a null body shows a plain failure toast instead.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class CarInfoResponseHandler extends AsyncHttpResponseHandler {
	
	final UserDetailInfoActivity activity;
	
	CarInfoResponseHandler(UserDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// The error body is logged only when present, since building a String from a null array
		// would throw.
		if (responseBody != null) {
		Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
		}
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "获取车辆信息失败!请检查网络连接", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
			CommonUtil.dismissProgressDialog();

			JSONArray array = CommonUtil.parseArrayOrNull(new String(responseBody));
			// A null, unreadable or empty array shows nothing and leaves the view as it was.
			if (array != null && array.size() > 0) {
				JSONObject jobject = array.getJSONObject(0);
				// Each value stays null when its key is missing from the record.
				String brand = null;
				String color = null;
				String number = null;
				if (jobject.containsKey("car_brand")) {
					brand = jobject.getString("car_brand");
				}
				if (jobject.containsKey("car_color")) {
					color = jobject.getString("car_color");
				}
				if (jobject.containsKey("car_num")) {
					number = jobject.getString("car_num");
				}
				activity.showRegionDetails(brand, color, number);
			}
		} else {
			CommonUtil.showToast(activity,
					"获取失败！");
		}
	}

}
