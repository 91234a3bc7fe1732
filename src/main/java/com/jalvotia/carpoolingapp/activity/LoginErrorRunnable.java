/*
 * Runs on the UI thread after a failed chat login. It shows the login-failed text with the error
 * message appended, dismisses the progress dialog, then shows a second toast about the chat
 * server.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class LoginErrorRunnable implements Runnable {
	private final String message;
	final LoginCallback callback;

	LoginErrorRunnable(LoginCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(
				callback.handler.activity.getApplicationContext(),
				callback.handler.activity
						.getString(R.string.Login_failed)
						+ this.message, Toast.LENGTH_SHORT).show();
		CommonUtil.dismissProgressDialog();
		Toast.makeText(callback.handler.activity, "登陆聊天服务器失败!",
				Toast.LENGTH_SHORT).show();
	}
}
