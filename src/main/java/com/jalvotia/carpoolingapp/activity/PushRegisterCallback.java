/*
 * Umeng registration callback for MyApplication; the registration id it receives is neither stored
 * nor used.
 */
package com.jalvotia.carpoolingapp.activity;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {
	final MyApplication owner;

	PushRegisterCallback(MyApplication myApplication) {
		this.owner = myApplication;
	}

	@Override
	public void onRegistered(String registrationId) {
	}
}
