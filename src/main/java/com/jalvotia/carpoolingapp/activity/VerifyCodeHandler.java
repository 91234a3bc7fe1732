/*
 * Handles the reply to code verification in NewUserActivity. A null body or a failed request shows
 * a verification-failed toast, and "false" shows a wrong-code toast. Any other body advances from
 * the code step to the password step.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

// 验证码验证
class VerifyCodeHandler extends AsyncHttpResponseHandler {
	final NewUserActivity activity;

	VerifyCodeHandler(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		String body = response == null ? null : new String(response);
		LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ body);
		// The dialog closes before the body is checked, so every success outcome dismisses it.
		CommonUtil.dismissProgressDialog();
		if (body == null) {
			Toast.makeText(activity, "验证失败！", Toast.LENGTH_SHORT).show();
		} else if ("false".equals(body)) {
			Toast.makeText(activity, "验证码错误！", Toast.LENGTH_SHORT).show();
		} else {
			// Any body except "false" counts as verified, including an empty one.
			activity.titleText.setText(R.string.set_password);
			activity.codeStepLayout.setVisibility(View.GONE);
			activity.passwordStepLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "验证失败！", Toast.LENGTH_SHORT).show();
	}
}
