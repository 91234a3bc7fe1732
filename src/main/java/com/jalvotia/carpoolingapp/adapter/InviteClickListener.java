/*
 * For contacts with no known status, shows a confirmation dialog about sending an SMS invitation.
 * Confirming passes the row position to InviteConfirmListener; the other button only closes the
 * dialog.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.view.View;

class InviteClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	InviteClickListener(ContactAdapter adapter, int assignedId) {
		this.adapter = adapter;
		this.position = assignedId;
	}

	public void onClick(final View v) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				adapter.activity);
		// Not cancelable, so the dialog can only be closed by one of its two buttons.
		builder.setMessage("您确定发送短信邀请该好友加入P友吗?").setCancelable(false)
				.setPositiveButton("确定", new InviteConfirmListener(this, position))
				.setNegativeButton("稍后再说", new InviteCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
