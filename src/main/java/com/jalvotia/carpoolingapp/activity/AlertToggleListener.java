/*
 * Reacts to the message-alert toggle on the settings screen. It shows or hides the notification
 * detail and ringtone rows and saves the choice under the "hasalert" preference. It then pushes
 * the same flag to the chat SDK's options and to the helper model's notification setting. The
 * activity's prefsEditor and chatOptions are shared with the sound and vibrate toggle listeners.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;

class AlertToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SetActivity activity;
	private final ToggleButton toggle;
	AlertToggleListener(SetActivity activity,ToggleButton toggle){
		this.activity = activity;
		this.toggle = toggle;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (!toggle.isChecked()) {
			activity.notifyDetailLayout.setVisibility(View.GONE);
			activity.ringtoneLayout.setVisibility(View.GONE);
			activity.prefsEditor.putBoolean("hasalert", false);
			activity.prefsEditor.commit();
			activity.chatOptions.setNotificationEnable(false);
			// setChatOptions runs after the flag changes, so the SDK receives the updated options
			// object.
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
		} else {
			activity.notifyDetailLayout.setVisibility(View.VISIBLE);
			activity.ringtoneLayout.setVisibility(View.VISIBLE);
			activity.prefsEditor.putBoolean("hasalert", true);
			activity.prefsEditor.commit();
			activity.chatOptions.setNotificationEnable(true);
			EMChatManager.getInstance().setChatOptions(activity.chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
		}
	}
	
}
