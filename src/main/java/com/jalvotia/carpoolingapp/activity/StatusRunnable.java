package com.jalvotia.carpoolingapp.activity;

class StatusRunnable implements Runnable {
	private final String text;
	final StatusCallback callback;

	StatusRunnable(StatusCallback paramnewUserActivity, String paramString) {
		this.callback = paramnewUserActivity;
		this.text = paramString;
	}

	@Override
	public void run() {
		this.callback.activity.codeEdit.setText(this.text);
	}
}
