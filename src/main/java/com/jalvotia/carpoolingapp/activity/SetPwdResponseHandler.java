/*
 * Handles the server reply to saving a certification question, answer and visibility. A body of
 * exactly "true" stores all three in the app's SharedPreferences, shows a success toast and closes
 * CertifyActivity. Any other body shows a failure toast, and a network failure shows a toast
 * asking to check the connection. Both callbacks dismiss the progress dialog first.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class SetPwdResponseHandler extends AsyncHttpResponseHandler {
	final CertifyActivity activity;
	private final String question;
	private final String answer;
	/**
	 * Holds the constructor's checkedId, which is saved under "authentication_visibility".
	 */
	private final int visibility;

	SetPwdResponseHandler(CertifyActivity act, String question,
			String answer2, int checkedId) {
		this.activity = act;
		this.question = question;
		this.answer = answer2;
		this.visibility = checkedId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
		CommonUtil.dismissProgressDialog();
		// A null body still dismisses the dialog, but it shows no toast and leaves the activity
		// open.
		if (arg2 != null) {
			String result = new String(arg2);
			// The match is exact, so "TRUE" or "true" with a trailing newline counts as a failure.
			if ("true".equals(result)) {
				SharedPreferences.Editor editor = activity.app.prefs.edit();
				editor.putString("question", question);
				editor.putString("answer", answer);
				editor.putInt("authentication_visibility", visibility);
				// commit writes synchronously, so the values are stored before the activity
				// finishes.
				editor.commit();
				Toast.makeText(activity, "提交成功！", Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity, "设置密码失败！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] arg2,
			Throwable t) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(activity, "设置密码失败！请检查网络连接",
				Toast.LENGTH_SHORT).show();
	}
}
