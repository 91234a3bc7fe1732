/*
 * On confirmation, sends the fixed invitation text by SMS through ContactListActivity.sendSms. The
 * number is the path of the contact at the stored row, read through the parent listener's adapter;
 * the dialog is cancelled afterwards.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

import com.jalvotia.carpoolingapp.activity.ContactListActivity;

class InviteConfirmListener implements DialogInterface.OnClickListener {

	final InviteClickListener parentListener;
	private final int position;

	InviteConfirmListener(InviteClickListener parentListener, int assignedId) {
		this.parentListener = parentListener;
		this.position = assignedId;
	}

	public void onClick(final DialogInterface dialog, final int id) {

		ContactListActivity.sendSms(
				parentListener.adapter.contacts.get(position).getPath(),
				"拼车神器来了！手机快来下载P友app吧！http://www.rideshare.example/newversion.apk");

		dialog.cancel();
	}
}
