/*
 * Dialog button that calls updateFriend with the activity's myTel and tel and relation type 2,
 * then cancels the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class RelationTwoClickListener implements DialogInterface.OnClickListener {
	final UserDetailInfoActivity activity;
	
	RelationTwoClickListener(UserDetailInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateFriend(activity.myTel, activity.tel, 2);
		dialog.cancel();

	}
}
