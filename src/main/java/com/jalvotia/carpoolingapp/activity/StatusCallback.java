/*
 * Receives a code and hands it to StatusRunnable on the UI thread, which writes it into the code
 * field.
 */
package com.jalvotia.carpoolingapp.activity;

class StatusCallback implements StatusListener {
	final NewUserActivity activity;

	StatusCallback(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void onCodeReceived(String code) {
		activity.runOnUiThread(new StatusRunnable(this, code));
	}
}
