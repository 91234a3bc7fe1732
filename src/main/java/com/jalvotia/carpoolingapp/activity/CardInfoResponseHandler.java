/*
 * Handles the server reply to the card-info submit. Only a body of exactly "true" counts as
 * success: it shows a toast and closes the card info activity. Any other body, a null body or an
 * HTTP failure shows a failure toast and keeps the activity open.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class CardInfoResponseHandler extends AsyncHttpResponseHandler {

	final CardInfoActivity activity;
	CardInfoResponseHandler(CardInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		// The raw body is logged only when present, since a failure can arrive without one.
		if(responseBody!=null)
			Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++"+ new String(responseBody));
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// A null body is treated as a failed submit; the progress dialog is dismissed either way.
		if (response != null) {
			LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"+ new String(response));
			CommonUtil.dismissProgressDialog();
			// Compares the whole body text, so "true" with surrounding whitespace or quotes is
			// treated as a failure.
			if ("true".equals(new String(response))) {
				CommonUtil.showToast(activity, "提交成功！");
				activity.finish();
			}else {
				CommonUtil.showToast(activity, "提交失败！");
			}
		} else {
			CommonUtil.dismissProgressDialog();
			CommonUtil.showToast(activity, "提交失败！");
		}
		
	}

}
