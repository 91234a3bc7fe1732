/*
 * Fills CardInfoActivity's car form from the server's car record. On success the body is logged,
 * the progress dialog is closed, and the first element of the parsed array goes to fillCarInfo as
 * brand, color and plate strings. A null body closes the dialog and shows a failure toast. A
 * failed request logs any body, closes the dialog and shows a toast.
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

class CardInfoResponseHandler2 extends AsyncHttpResponseHandler {
	
	final CardInfoActivity activity;
	
	CardInfoResponseHandler2(CardInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// The body is logged only when the server sent one.
		if (responseBody != null) {
		Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
		}
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "获取车辆信息失败！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
			CommonUtil.dismissProgressDialog();
			String jsonString = new String(responseBody);
			JSONArray jsonArray = CommonUtil.parseArrayOrNull(jsonString);
			// An empty, missing or unreadable array leaves the form unfilled.
			if (jsonArray != null && jsonArray.size() > 0) {
				// Only the first record is used and further elements are ignored. A missing key
				// leaves its argument null.
				JSONObject array = jsonArray.getJSONObject(0);
				String brand = null;
				String color = null;
				String number = null;

				if (array.containsKey("car_brand")) {
					brand = array.getString("car_brand");
				}
				if (array.containsKey("car_color")) {
					color = array.getString("car_color");
				}
				if (array.containsKey("car_num")) {
					number = array.getString("car_num");
				}
				activity.fillCarInfo(brand, color, number);
			}
		} else {
			CommonUtil.dismissProgressDialog();
			CommonUtil.showToast(activity, "获取失败！");
		}
	}
}
