/*
 * Listens for incoming SMS broadcasts, decodes the PDUs in the intent extras, and joins the
 * message parts into one text. If that text contains a fixed marker phrase, it passes the first
 * number found in it to the StatusListener given at construction.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.jalvotia.carpoolingapp.util.CommonUtil;

public class NewSmsReceiver extends BroadcastReceiver {
	private StatusListener listener;

	public NewSmsReceiver(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each PDU is a byte array that createFromPdu decodes, so a multi-part SMS yields
				// one message per part.
				Object[] pdus = (Object[]) bundle.get("pdus");
				SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
				StringBuilder fullSmsContent = new StringBuilder();
				// The outer loop only looks for the first non-null entry. The inner loop then
				// joins every part's body in order, and the break stops the listener from being
				// called more than once per broadcast.
				for (SmsMessage postMarkeSm : messages) {
					if (postMarkeSm != null) {
						for (SmsMessage currentMessage : messages) {
							fullSmsContent.append(currentMessage
									.getDisplayMessageBody());
						}
						String realSmsContent = fullSmsContent.toString();
						// 识别验证码短信并提取验证码
						if (realSmsContent.indexOf("亲爱的P友么么哒") != -1) {
							String auth_code = CommonUtil
									.extractFirstNumber(realSmsContent);
							listener.onCodeReceived(auth_code);
						}
						break;
					}
				}
			}
		}
	}
}
