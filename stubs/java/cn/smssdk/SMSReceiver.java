// Stand-in for SMSSDK's SMSReceiver: reads an incoming SMS and hands a verification code that SMSSDK issued to the listener.
package cn.smssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
	private static final Pattern DIGITS = Pattern.compile("\\d+");
	private final d listener;

	public SMSReceiver(d listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = DIGITS.matcher(body);
		while (matcher.find()) {
			if (SMSSDK.isIssued(matcher.group())) {
				listener.a(matcher.group());
				return;
			}
		}
	}
}
