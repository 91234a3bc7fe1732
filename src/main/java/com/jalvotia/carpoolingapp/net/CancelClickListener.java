/*
 * Closes the version-update prompt when the user picks "later". Nothing is downloaded and no other
 * state changes.
 */
package com.jalvotia.carpoolingapp.net;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	final VersionCheckHandler handler;

	CancelClickListener(VersionCheckHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}
}
