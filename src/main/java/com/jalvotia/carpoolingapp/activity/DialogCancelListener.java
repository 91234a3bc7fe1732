/*
 * Dialog button listener for the settings screen whose only effect is to cancel the dialog it
 * belongs to.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

	final SetActivity activity;
	DialogCancelListener(SetActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
