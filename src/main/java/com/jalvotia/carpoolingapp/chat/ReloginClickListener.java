/*
 * Handles the two buttons of the forced-logout dialog that the chat receiver shows. The confirm
 * button starts removing the push alias in the background and blanks the saved phone and password
 * before the shared path opens the login screen and closes the dialog.
 */
package com.jalvotia.carpoolingapp.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.LoginActivity;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

class ReloginClickListener implements android.view.View.OnClickListener{
	final UMengChatBroadcastReceiver receiver;
	private final SwipeDialog dialog;

	ReloginClickListener(UMengChatBroadcastReceiver broadcastReceiver, SwipeDialog dialog) {
		this.receiver = broadcastReceiver;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSure:
			// The phone is read here, before it is blanked just below. Moving this after the
			// commit would remove an empty alias.
			new RemoveAliasTask(this.receiver,MyApplication.getInstance().prefs.getString("usertel", ""),"pyid").execute();
			SharedPreferences.Editor prefsEditor = MyApplication.getInstance().prefs.edit();
			prefsEditor.putString("usertel", "");
			prefsEditor.putString("userpwd", "");
			prefsEditor.commit();
			// falls through: both buttons go back to the login screen
		case R.id.btnCancel:
    		Intent intent = new Intent(MyApplication.getInstance(),LoginActivity.class);
        	// The application context is not an activity, so starting an activity from it needs a
        	// new task.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		MyApplication.getInstance().startActivity(intent);
            dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
