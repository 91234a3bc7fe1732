// Stand-in for Umeng push's IUmengRegisterCallback (gets the device token once push is enabled).
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
