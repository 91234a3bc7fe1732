/*
 * Confirm handler for logout. It opens the login screen, clears every stored preference and
 * notifies the server. It then logs out of the application and finishes the settings activity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jalvotia.carpoolingapp.net.ServerApi;

class LogoutDialogListener implements DialogInterface.OnClickListener {
	
	final SetActivity activity;
	LogoutDialogListener(SetActivity activity){
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity,
				LoginActivity.class);
		activity.startActivity(intent);
		// Read before clear() so the server notice gets the saved number; "0" is sent when none
		// was stored.
		String tel = activity.prefs.getString("usertel", "0");
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.clear();
		editor.commit();
		ServerApi.notifyUnLogin(tel);
		MyApplication.getInstance().logout(null);
		activity.finish();
	}
}
