/*
 * Handles the sync request's response. A body of false shows a failure toast, and any other body
 * opens PyqActivity. A null body or a network failure shows a connection toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

/**
 * 同步回调
 */
class SyncCallback extends AsyncHttpResponseHandler {
	final NewPublishRouteActivity activity;

	SyncCallback(NewPublishRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1,
			byte[] responseData) {
		if (responseData != null) {
			try {
				String result = new String(responseData);
				// The comparison is exact, so false with surrounding whitespace is treated as
				// success.
				if (result.equals("false")) {
					CommonUtil.showToast(this.activity, "同步失败！");
				} else {
					Intent intent = new Intent(this.activity, PyqActivity.class);
			    	this.activity.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			CommonUtil.showToast(this.activity, "同步失败！请检查网络连接");
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1,
			byte[] arg2, Throwable arg3) {
		CommonUtil.showToast(this.activity, "同步失败！请检查网络连接");
	}

}
