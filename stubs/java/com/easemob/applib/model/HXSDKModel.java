// Stand-in for the Easemob demo app's HXSDKModel: the new-message notification settings (in memory, on by default).
package com.easemob.applib.model;

public class HXSDKModel {
	private boolean msgNotification = true;
	private boolean msgSound = true;
	private boolean msgVibrate = true;

	public void setSettingMsgNotification(boolean enable) {
		msgNotification = enable;
	}

	public boolean getSettingMsgNotification() {
		return msgNotification;
	}

	public void setSettingMsgSound(boolean enable) {
		msgSound = enable;
	}

	public boolean getSettingMsgSound() {
		return msgSound;
	}

	public void setSettingMsgVibrate(boolean enable) {
		msgVibrate = enable;
	}

	public boolean getSettingMsgVibrate() {
		return msgVibrate;
	}
}
