/*
 * Applies the sound-notification toggle on the settings screen to the chat SDK options and to the
 * helper model's sound setting.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SetActivity activity;
	private final ToggleButton toggle;
	SoundToggleListener(SetActivity activity,ToggleButton toggle){
		this.activity = activity;
		this.toggle = toggle;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// if turn off sound notice
		// 如果关闭声音提醒则置空铃声配置
		if (!toggle.isChecked()) {
			// Turning sound off also stores a null ringtone; turning it on leaves the stored
			// ringtone untouched.
			activity.prefsEditor.putString("ringtone", null);
			activity.prefsEditor.commit();
			activity.chatOptions.setNoticeBySound(false);
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
		} else {
			// Enabling writes no preference, so only the chat options and the model record that
			// sound is on.
			activity.chatOptions.setNoticeBySound(true);
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
		}
	}
	
}
