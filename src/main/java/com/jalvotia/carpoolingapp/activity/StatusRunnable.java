/*
 * Writes the received text into codeEdit of NewUserActivity; StatusCallback runs it on the UI
 * thread.
 */
package com.jalvotia.carpoolingapp.activity;

class StatusRunnable implements Runnable {
	private final String text;
	final StatusCallback callback;

	StatusRunnable(StatusCallback callback, String text) {
		this.callback = callback;
		this.text = text;
	}

	@Override
	public void run() {
		this.callback.activity.codeEdit.setText(this.text);
	}
}
