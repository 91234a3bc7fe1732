/*
 * Handles the reply to the password-reset request for the given phone. If the body is exactly
 * "true", it stores the new password and phone in the app's shared preferences under "userpwd" and
 * "usertel", then opens FragmentBottomTabPager and finishes the activity. Any other body, and any
 * failed request, closes the progress dialog and shows a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class ResetPwdResponseHandler extends AsyncHttpResponseHandler {

	final ForgetPWDActivity activity;
	private final String password;
	private final String phone;

	ResetPwdResponseHandler(ForgetPWDActivity forgetpasswordactivity,
			String password, String phone) {
		super();
		activity = forgetpasswordactivity;

		this.password = password;
		this.phone = phone;

	}

	@Override
	public void onSuccess(int i, Header headers[], byte responseBody[]) {
		LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++"
				+ (responseBody != null ? new String(responseBody) : null));
		CommonUtil.dismissProgressDialog();
		// The comparison is exact, so "true" followed by a newline or whitespace counts as a
		// failure.
		if (responseBody != null && "true".equals(new String(responseBody))) {
			CommonUtil.showToast(activity, "密码提交成功！");
			SharedPreferences.Editor editor = activity.app.sharedPreferences.edit();
			editor.putString("userpwd", password);
			editor.putString("usertel", phone);
			// commit() writes synchronously, so the stored values exist before the next activity
			// starts.
			editor.commit();
			Intent intent = new Intent(activity, FragmentBottomTabPager.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			CommonUtil.showToast(activity, "用户注册失败！请检查网络连接");
		}
	}

	@Override
	public void onFailure(int i, Header headers[], byte responseBody[],
			Throwable throwable) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "用户注册失败!请检查网络连接", Toast.LENGTH_SHORT)
				.show();
	}
}
