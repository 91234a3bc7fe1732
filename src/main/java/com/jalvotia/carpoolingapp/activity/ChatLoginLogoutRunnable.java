/*
 * Posted to the UI thread when loading chat conversations fails after a chat login: calls the
 * application's logout with a null argument and shows a long failure toast from a string resource.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;

class ChatLoginLogoutRunnable implements Runnable {
	final LoginChatCallback owner;

	ChatLoginLogoutRunnable(LoginChatCallback loginChatCallback) {
		this.owner = loginChatCallback;
	}

	@Override
	public void run() {
		MyApplication.getInstance().logout(null);
		Toast.makeText(owner.owner.owner.getApplicationContext(),
				R.string.Failed_to_log_on_to, Toast.LENGTH_LONG).show();

	}
}
