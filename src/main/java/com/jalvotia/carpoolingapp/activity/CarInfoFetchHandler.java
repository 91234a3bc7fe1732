/*
 * Applies the GetCarByMasterId reply to UserCenterFragment, whose onCreate opened the progress
 * dialog that both callbacks here close. Only the first array element is read. Its car_brand,
 * car_color and car_num strings go to showCarInfo, which switches the car layout on. A failure or
 * a null body leaves the layouts as they were and shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

/**
 * Handles the reply from GetCarByMasterId for UserCenterFragment. The dialog is dismissed on
 * failure and on any success.
 */
class CarInfoFetchHandler extends AsyncHttpResponseHandler {
	
	final UserCenterFragment fragment;
	
	CarInfoFetchHandler(UserCenterFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The body of a failed request is logged only when present, which keeps any server error
		// text visible.
		if (responseBody != null) {
			Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++"
					+ new String(responseBody));
		}
		CommonUtil.dismissProgressDialog();
		Toast.makeText(fragment.getActivity(), "获取失败!请检查网络连接",
				Toast.LENGTH_SHORT).show();

	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			LogUtil.log("HttpUtil.sendPost",
					"HttpUtil.sendPost++++" + new String(responseBody));
			CommonUtil.dismissProgressDialog();

			JSONArray array = CommonUtil.parseArrayOrNull(new String(responseBody));
			// An empty array means the user has no car, so the add-car layout is shown. A missing
			// or unreadable array changes nothing.
			if (array != null && array.size() > 0) {
				JSONObject object = array.getJSONObject(0);
				// A key missing from the object leaves its value null. showCarInfo skips a null or
				// blank value, so that text view keeps its old content.
				String brand = null;
				String color = null;
				String number = null;
				if (object.containsKey("car_brand")) {
					brand = object.getString("car_brand");
				}
				if (object.containsKey("car_color")) {
					color = object.getString("car_color");
				}
				if (object.containsKey("car_num")) {
					number = object.getString("car_num");
				}
				fragment.showCarInfo(brand, color, number);
			} else if (array != null) {
				fragment.carLayout.setVisibility(View.GONE);
				fragment.noCarLayout.setVisibility(View.VISIBLE);
			}
		} else {
			CommonUtil.dismissProgressDialog();
			CommonUtil.showToast(fragment.getActivity(),
					"获取失败！");
		}

	}

}
