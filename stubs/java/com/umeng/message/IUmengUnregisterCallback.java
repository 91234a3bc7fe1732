// Stand-in for Umeng push's IUmengUnregisterCallback (told once push is disabled).
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
