/*
 * Negative-button handler for ReplyItemClickListener2's delete dialog; it only cancels the dialog
 * and leaves the reply unchanged.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	ReplyItemClickListener2 parent;

	DialogCancelListener(ReplyItemClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
