/*
 * Handler for LoginActivity that sets the JPush alias. Message 1001 carries the alias string in
 * obj and passes it to JPushInterface with no tags, reporting back to the activity's
 * aliasCallback; any other code is only logged.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

class LoginAliasHandler extends Handler {
	final LoginActivity owner;

	LoginAliasHandler(LoginActivity loginActivity) {
		this.owner = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			Log.d(owner.tag, "Set alias in handler.");
			// msg.obj must hold a String, or this cast fails.
			JPushInterface.setAliasAndTags(owner.getApplicationContext(),
					(String) msg.obj, null, owner.aliasCallback);
			break;

		default:
			Log.i(owner.tag, "Unhandled msg - " + msg.what);
		}
	}
}
