/*
 * Posted to the UI thread when conversations fail to load for an already logged-in chat session:
 * calls the application's logout with null and shows a long failure toast from a string resource.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;

class LoginFailLogoutRunnable implements Runnable {
	final LoginResponseHandler owner;

	LoginFailLogoutRunnable(LoginResponseHandler loginResponseHandler) {
		this.owner = loginResponseHandler;
	}

	@Override
	public void run() {
		MyApplication.getInstance().logout(null);
		Toast.makeText(owner.owner.getApplicationContext(), R.string.Failed_to_log_on_to,
				Toast.LENGTH_LONG).show();
	}
}
