/*
 * Handles the server reply to a certification password check. A body of exactly "true" shows a
 * toast, opens ShowCertifyActivity with the activity's image URLs and user phone, and closes this
 * screen. Any other body, or a network failure, only shows a toast and leaves the screen open.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class VerifyCertifyResponseHandler extends AsyncHttpResponseHandler {
	final CheckCertifyPwdActivity activity;

	VerifyCertifyResponseHandler(CheckCertifyPwdActivity checkCertifyPwdActivity) {
		this.activity = checkCertifyPwdActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
		CommonUtil.dismissProgressDialog();
		// A null body dismisses the dialog without any toast or navigation.
		if (arg2 != null) {
			if ("true".equals(new String(arg2))) {
				Toast.makeText(activity, "验证成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, ShowCertifyActivity.class);
				// The keys "urls" and "usertel" must match what ShowCertifyActivity reads.
				intent.putExtra("urls", activity.imageUrls);
				intent.putExtra("usertel", activity.userTel);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, "验证失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] arg2,
			Throwable t) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "验证失败！请检查网络连接",
				Toast.LENGTH_SHORT).show();
	}
}
