// Stand-in for the Easemob SDK's EMChatOptions (how new messages are announced).
package com.easemob.chat;

import android.net.Uri;

/**
 * The setters only store each flag and the ring Uri, and the getters return them unchanged.
 */
public class EMChatOptions {
	private boolean notificationEnable = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;
	private Uri notifyRingUri;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public boolean getNotificationEnable() {
		return notificationEnable;
	}

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		noticedByVibrate = vibrate;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}

	public void setNotifyRingUri(Uri uri) {
		notifyRingUri = uri;
	}

	public Uri getNotifyRingUri() {
		return notifyRingUri;
	}
}
