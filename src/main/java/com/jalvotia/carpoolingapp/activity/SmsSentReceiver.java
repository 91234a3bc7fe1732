package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 发送短信接收回调
 * @ClassName: SmsSentReceiver
 */
class SmsSentReceiver extends BroadcastReceiver {

    final ContactListActivity activity;

    SmsSentReceiver(ContactListActivity contactListActivity) {
        super();
        this.activity = contactListActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// RESULT_OK shows a success toast. Any other result code from the send broadcast shows
		// a failure toast.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(activity.context, "短信发送成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity.context, "短信发送失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
