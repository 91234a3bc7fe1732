/*
 * Adds one user to the chat library's contact blacklist on a worker thread, then hands the outcome
 * back to the UI thread. Success posts BlacklistSuccessRunnable and an EaseMobException posts
 * BlacklistFailureRunnable. Both get the same dialog, so it is closed on either path.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistRunnable implements Runnable {
	final FriendsFragment2 fragment;
	
	private final String username;
	private final ProgressDialog dialog;
	private final String successMessage;
	private final String failureMessage;
	
	BlacklistRunnable(FriendsFragment2 fragment,
			String username, ProgressDialog dialog, String successMessage,
			String failureMessage) {
		this.fragment = fragment;
		
		this.username=username;
		this.dialog=dialog;
		this.successMessage=successMessage;
		this.failureMessage=failureMessage;
	}

	@Override
	public void run() {
		try {
			EMContactManager.getInstance().addUserToBlackList(username,
					false);
			// Dialogs and toasts must be touched on the main thread, so the result is posted there
			// rather than handled here.
			fragment.getActivity().runOnUiThread(
					new BlacklistSuccessRunnable(this, dialog, successMessage));
		} catch (EaseMobException e) {
			e.printStackTrace();
			fragment.getActivity().runOnUiThread(
					new BlacklistFailureRunnable(this, dialog, failureMessage));
		}
	}
}
