// Stand-in for the Easemob demo app's HXSDKModel: the new-message notification settings, kept in preferences (on by default).
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.applib.controller.HXSDKHelper;

public class HXSDKModel {
	private final SharedPreferences settings = HXSDKHelper.getInstance().getAppContext()
			.getSharedPreferences("hx_settings", Context.MODE_PRIVATE);

	public void setSettingMsgNotification(boolean enable) {
		settings.edit().putBoolean("notification", enable).commit();
	}

	public boolean getSettingMsgNotification() {
		return settings.getBoolean("notification", true);
	}

	public void setSettingMsgSound(boolean enable) {
		settings.edit().putBoolean("sound", enable).commit();
	}

	public boolean getSettingMsgSound() {
		return settings.getBoolean("sound", true);
	}

	public void setSettingMsgVibrate(boolean enable) {
		settings.edit().putBoolean("vibrate", enable).commit();
	}

	public boolean getSettingMsgVibrate() {
		return settings.getBoolean("vibrate", true);
	}
}
