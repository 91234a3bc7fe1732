/*
 * Background thread that downloads a bitmap from the "icon" preference value into avatarBitmap. If
 * the result is non-null, it posts message 2 so the handler shows it on the main thread.
 */
package com.jalvotia.carpoolingapp.activity;

import com.jalvotia.carpoolingapp.util.BitmapHelper;

class IconLoaderThread extends Thread {
	IconLoaderThread(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	final NewuserCompleteActivity activity;

	@Override
	public void run() {
		try {
			activity.avatarBitmap = BitmapHelper.downloadBitmap(activity.app.prefs.getString(
					"icon", null));
			if (activity.avatarBitmap != null)
				activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			// Any download error is only printed, and no message is posted.
			e.printStackTrace();
		}
	}
}
