/*
 * Negative button of the invite dialog; it cancels the dialog, so no SMS is sent.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

class InviteCancelListener implements DialogInterface.OnClickListener {

	final InviteClickListener parentListener;

	InviteCancelListener(InviteClickListener parentListener) {
		this.parentListener = parentListener;
	}

	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
