package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Handles a choice in the role dialog. The index is saved, the role is updated, the routes are
 * reloaded and the dialog is closed.
 */
class UserTypeDialogListener implements DialogInterface.OnClickListener {
		private final String[] items;
		final RouteListActivity activity;
		UserTypeDialogListener(RouteListActivity activity,String[] items){
			this.activity = activity;
			this.items = items;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
		SharedPreferences.Editor edit = MyApplication.
			    getInstance().prefs.edit();
		// The raw item index is stored, so the saved value starts at 0.
		edit.putInt("usertype", which);
		edit.commit();
		// The title text is posted to the view's queue, so it changes after this callback returns.
		activity.titleView.post(new UserTypeTextUpdater(this,items,which));
		// The role is one higher than the index: item 0 gives roleType 1. It is set before
		// a() (the route reload) so the refresh uses the new role.
		activity.roleType=which+1;
		activity.a();
		activity.roleDialog.cancel();
		}
	}
