/*
 * Handles the reply to a verification code request. After dismissing the progress dialog, it maps
 * the body to a toast: "false" means already registered, "4082" means the five-per-day limit, and
 * any other text means the code is on its way.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

// 发送验证码
class SendCodeHandler extends AsyncHttpResponseHandler {
	final NewUserActivity activity;

	SendCodeHandler(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String body = response == null ? null : new String(response);
		LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ body);
		CommonUtil.dismissProgressDialog();
		// A null body ends silently, and a failed request only closes the dialog.
		if (body == null)
			return;
		if ("false".equals(body))
			Toast.makeText(activity, "此号码已经注册过P友！", Toast.LENGTH_SHORT).show();
		else if ("4082".equals(body))
			Toast.makeText(activity, "一个手机号最多一天注册五次！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, "稍后验证码将以短信的形式发送到您手机上",
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		CommonUtil.dismissProgressDialog();
	}
}
