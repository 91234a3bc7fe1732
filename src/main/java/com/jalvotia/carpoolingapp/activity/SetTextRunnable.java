/*
 * Puts an SMS verification code into RegisterActivity's codeInput; SmsEventHandler2 runs it on the
 * UI thread.
 */
package com.jalvotia.carpoolingapp.activity;

/**
 * 短信的runnable
 * 
 */
class SetTextRunnable implements Runnable {
	final SmsEventHandler2 callback;
	private final String text;

	SetTextRunnable(SmsEventHandler2 callback, String text) {
		this.callback = callback;
		this.text = text;
	}

	@Override
	public void run() {
		this.callback.activity.codeInput.setText(this.text);
	}
}
