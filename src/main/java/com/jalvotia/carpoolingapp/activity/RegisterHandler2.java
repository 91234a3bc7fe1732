/*
 * Handles the HTTP reply to the password submission in NewUserActivity. A body of exactly "true"
 * stores the password and phone number in preferences and switches the screen from the password
 * step to the profile step. It also caches the phone number as the chat id. Any other body, a null
 * body or a failed request shows a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

// 用户创建
class RegisterHandler2 extends AsyncHttpResponseHandler {
	final NewUserActivity activity;

	RegisterHandler2(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ (response == null ? "null" : new String(response)));
		// The dialog is dismissed before the body is checked, so it closes on every success
		// outcome.
		CommonUtil.dismissProgressDialog();
		if (response != null && "true".equals(new String(response))) {
			CommonUtil.showToast(activity, "密码提交成功！");
			// 把手机号和密码存入本地
			SharedPreferences.Editor editor = activity.app.prefs.edit();
			editor.putString("userpwd", activity.password);
			editor.putString("usertel", activity.phoneNumber);
			editor.commit();
			activity.titleText.setText(R.string.set_nickname);
			activity.passwordStepLayout.setVisibility(View.GONE);
			activity.profileStepLayout.setVisibility(View.VISIBLE);
			// 缓存用户名
			MyApplication.getInstance().setHXId(activity.phoneNumber);
		} else {
			CommonUtil.showToast(activity, "用户注册失败!请检查网络连接");
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "用户注册失败!请检查网络连接", Toast.LENGTH_SHORT).show();
	}
}
