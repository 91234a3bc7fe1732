package com.jalvotia.carpoolingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 送达对方短信接收回调
 * @ClassName: SmsDeliveredReceiver
 */
class SmsDeliveredReceiver extends BroadcastReceiver {

final ContactListActivity activity;

    SmsDeliveredReceiver(ContactListActivity contactListActivity) {
        super();
        this.activity = contactListActivity;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// Shown for every delivery broadcast; the result code is never checked.
		Toast.makeText(activity.context, "收信人已经成功接收", Toast.LENGTH_SHORT).show();
	}

}
