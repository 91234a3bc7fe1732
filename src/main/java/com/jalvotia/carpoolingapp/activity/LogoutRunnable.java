package com.jalvotia.carpoolingapp.activity;

import android.widget.Toast;

class LogoutRunnable implements Runnable {
	final LoginCallback callback;

	LogoutRunnable(LoginCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		MyApplication.getInstance().logout(null);
		Toast.makeText(callback.handler.activity.getApplicationContext(),
				2131296734, Toast.LENGTH_LONG).show();
	}
}
