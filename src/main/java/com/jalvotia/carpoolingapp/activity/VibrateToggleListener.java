/*
 * Applies the vibration toggle on the settings screen. The "hasvebrator" preference, the chat
 * SDK's vibrate option and the helper model's vibrate setting all follow the toggle's checked
 * state.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SetActivity activity;
	private final ToggleButton toggle;
	VibrateToggleListener(SetActivity activity,ToggleButton toggle){
		this.activity = activity;
		this.toggle = toggle;
	}
	@Override
	public void onCheckedChanged(CompoundButton searchBox, boolean isChecked) {
		if (!toggle.isChecked()) {
			activity.prefsEditor.putBoolean("hasvebrator", false);
			activity.prefsEditor.commit();
			activity.chatOptions.setNoticedByVibrate(false);
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
		} else {
			// When turning on, the SDK options are updated before the preference is saved; when
			// turning off, the preference is saved first.
			activity.chatOptions.setNoticedByVibrate(true);
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
			activity.prefsEditor.putBoolean("hasvebrator", true);
			activity.prefsEditor.commit();
		}
	}
	
}
