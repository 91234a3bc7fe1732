/*
 * Handles the reply to setting the verification password. The progress dialog is dismissed first
 * on every path. A body of exactly "true" shows a success toast and finishes the activity, while
 * other bodies or HTTP failures show failure toasts.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class SetCertifyPwdResponseHandler extends AsyncHttpResponseHandler {
	private final String pwd;
	final SetCertifyPwdActivity activity;
	SetCertifyPwdResponseHandler(SetCertifyPwdActivity activity,String pwd){
		this.activity = activity;
		this.pwd = pwd;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		CommonUtil.dismissProgressDialog();
		// A null body ends the call silently, with no toast.
		if (response != null) {
			if ("true".equals(new String(response))) {
				// An empty password also clears the question and answer fields before the screen
				// closes.
				if (pwd.length() == 0) {
					activity.questionEdit.setText("");
					activity.answerEdit.setText("");
				}
				Toast.makeText(activity, "设置成功！", Toast.LENGTH_SHORT)
						.show();
				activity.finish();
			} else {
				Toast.makeText(activity, "设置失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "设置失败！请检查网络连接", Toast.LENGTH_SHORT)
				.show();
	}
}
