/*
 * Dialog button listener for the image viewer whose only effect is to cancel the dialog it belongs
 * to.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class ShowImageCancelListener implements DialogInterface.OnClickListener {
	final ShowImagActivity activity;
	ShowImageCancelListener(ShowImagActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
