/*
 * Handler for LoginActivity with three codes: 0 saves the trimmed phone and password field text to
 * the app's prefs under username and userpwd, 1 shows the shared progress dialog, and 2 dismisses
 * it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class LoginPrefsHandler extends Handler {
	final LoginActivity owner;

	LoginPrefsHandler(LoginActivity loginActivity) {
		this.owner = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			SharedPreferences.Editor editor = owner.app.prefs.edit();
			editor.putString("username", owner.phoneEdit.getText().toString()
					.trim());
			editor.putString("userpwd", owner.pwdEdit.getText().toString()
					.trim());
			// commit writes synchronously on the thread handling this message.
			editor.commit();

		} else if (msg.what == 1) {

			CommonUtil.showProgressDialog(owner, " 正在登录...");
			
		} else if (msg.what == 2) {
			CommonUtil.dismissProgressDialog();

		}
	}
}
