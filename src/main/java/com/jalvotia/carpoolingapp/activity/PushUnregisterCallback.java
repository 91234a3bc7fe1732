/*
 * Umeng unregistration callback for MyApplication whose handler ignores the registration id it is
 * given.
 */
package com.jalvotia.carpoolingapp.activity;

import com.umeng.message.IUmengUnregisterCallback;

class PushUnregisterCallback implements IUmengUnregisterCallback {
	
	final MyApplication owner;

	PushUnregisterCallback(MyApplication myApplication) {
		this.owner = myApplication;
	}

	@Override
	public void onUnregistered(String registrationId) {
	}
}
