/*
 * SMS SDK event handler that acts only on event 3: it posts message 0x01 to smsHandler, carrying
 * activity.smsState in arg1. All other events are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final NewUserActivity activity;

	SmsEventHandler(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		if (event == 3) {
			Message msg = new Message();
			msg.arg1 = activity.smsState;
			msg.what = 0x01;
			activity.smsHandler.sendMessage(msg);
		}
	}
}
