/*
 * Click handler for any dialog button that only calls cancel, which also triggers the dialog's
 * OnCancelListener if one is set.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final UserDetailInfoActivity activity;
	
	DialogDismissListener(UserDetailInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
