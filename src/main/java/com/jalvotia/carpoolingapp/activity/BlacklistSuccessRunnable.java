/*
 * Runs on the UI thread after a successful blacklist call, closing the progress dialog and showing
 * the success message as a short toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class BlacklistSuccessRunnable implements Runnable {
	/**
	 * Reached only to get the fragment's activity as the toast context.
	 */
	final BlacklistRunnable holder;
		
	private final ProgressDialog dialog;
	private final String message;
	BlacklistSuccessRunnable(BlacklistRunnable holder, ProgressDialog dialog,
			String message) {
		this.holder = holder;
		
		this.dialog=dialog;
		this.message=message;
	}

	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(holder.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
