package com.jalvotia.carpoolingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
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
		// The delivery report comes with the result code OK; its status report pdu tells whether
		// the message was delivered.
		byte[] pdu = intent.getByteArrayExtra("pdu");
		if (pdu == null || SmsMessage.createFromPdu(pdu).getStatus() == Telephony.Sms.STATUS_COMPLETE) {
			Toast.makeText(activity.context, "收信人已经成功接收", Toast.LENGTH_SHORT).show();
		}
	}

}
