/*
 * JPush alias callback for LoginActivity. Code 0 is logged as success. Code 6002, a timeout,
 * schedules message 1001 with the same alias on delayHandler when a network is connected. Any
 * other code is logged as an error.
 */
package com.jalvotia.carpoolingapp.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.Set;

class LoginTagAliasCallback implements TagAliasCallback {
	final LoginActivity owner;

	LoginTagAliasCallback(LoginActivity loginActivity) {
		this.owner = loginActivity;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.i(owner.tag, "Set tag and alias success");
			break;

		case 6002:
			Log.i(owner.tag,
					"Failed to set alias and tags due to timeout. Try again after 60s.");
			if (CommonUtil.isNetworkConnected(owner.getApplicationContext())) {
				// 1000 * 60 gives a delay of 60000 ms before the alias is tried again.
				owner.delayHandler.sendMessageDelayed(
						owner.delayHandler.obtainMessage(1001, alias), 1000 * 60);
			} else {
				Log.i(owner.tag, "No network");
			}
			break;

		default:
			String errorLog = "Failed with errorCode = " + code;
			Log.e(owner.tag, errorLog);
		}

	}

}
