/*
 * Runs on the UI thread after a chat login error and returns to the login screen. It shows a short
 * toast of a string resource followed by the error message, cancels the loading dialog if it is
 * showing, rebuilds the login layout and dismisses the shared progress dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class ChatErrorRunnable implements Runnable {
	final LoginChatCallback owner;
	private final String message;

	ChatErrorRunnable(LoginChatCallback loginChatCallback, String message2) {
		this.owner = loginChatCallback;
		this.message = message2;
	}

	@Override
	public void run() {
		Toast.makeText(
				owner.owner.owner.getApplicationContext(),
				owner.owner.owner.getString(R.string.Login_failed)
						+ message, Toast.LENGTH_SHORT).show();
		if (owner.owner.owner.loadingDialog.isShowing()) {
			owner.owner.owner.loadingDialog.cancel();
		}
		// initViews is called after setContentView, so it binds to the freshly inflated login
		// layout.
		owner.owner.owner.setContentView(R.layout.activity_login);
		owner.owner.owner.context = owner.owner.owner;
		owner.owner.owner.initViews();
		CommonUtil.dismissProgressDialog();
	}
}
