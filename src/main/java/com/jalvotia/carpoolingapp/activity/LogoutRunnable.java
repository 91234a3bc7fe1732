/*
 * Runs on the UI thread when loading conversations fails after login. It logs out through
 * MyApplication with a null callback and shows a long failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;

class LogoutRunnable implements Runnable {
	final LoginCallback callback;

	LogoutRunnable(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		MyApplication.getInstance().logout(null);
		Toast.makeText(callback.handler.activity.getApplicationContext(),
				R.string.Failed_to_log_on_to, Toast.LENGTH_LONG).show();
	}
}
