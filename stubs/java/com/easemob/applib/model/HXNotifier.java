// Stand-in for the Easemob demo app's HXNotifier: announces new messages by vibration, tone and, with no screen of the app in front, a status-bar notification, as the settings model allows.
package com.easemob.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class HXNotifier {
	private static final String CHANNEL = "chat";
	private static final int NOTIFY_ID = 341;

	public void onNewMsg(EMMessage message) {
		HXSDKHelper helper = HXSDKHelper.getInstance();
		Context context = helper.getAppContext();
		if (context == null || !helper.getModel().getSettingMsgNotification()) {
			return;
		}
		if (!helper.hasForegroundActivies()) {
			showNotification(context, message);
		}
		viberateAndPlayTone(message);
	}

	/**
	 * Vibrates and rings on every call; the demo's HXNotifier skips a call that comes within a
	 * second of the last one.
	 */
	public void viberateAndPlayTone(EMMessage message) {
		HXSDKHelper helper = HXSDKHelper.getInstance();
		Context context = helper.getAppContext();
		HXSDKModel model = helper.getModel();
		if (context == null || !model.getSettingMsgNotification()) {
			return;
		}
		if (model.getSettingMsgVibrate()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
		}
		if (model.getSettingMsgSound()) {
			Uri uri = EMChatManager.getInstance().getChatOptions().getNotifyRingUri();
			if (uri == null) {
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	private void showNotification(Context context, EMMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
		String text = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "";
		Notification.Builder builder = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
						: android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getFrom()).setContentText(text).setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch, PendingIntent.FLAG_IMMUTABLE));
		}
		manager.notify(NOTIFY_ID, builder.build());
	}
}
