/*
 * Dialog button that sends relation type 1 from myTel to tel through updateFriend, then cancels
 * the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class RelationOneClickListener implements DialogInterface.OnClickListener {
	final UserDetailInfoActivity activity;
	

	RelationOneClickListener(UserDetailInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateFriend(activity.myTel, activity.tel, 1);
		dialog.cancel();

	}
}
