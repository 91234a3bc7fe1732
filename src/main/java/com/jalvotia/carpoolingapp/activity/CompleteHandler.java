/*
 * Main-thread handler for NewuserCompleteActivity driven by message codes: 2 rounds the corners of
 * avatarBitmap and shows it, 5 dismisses the progress dialog, and 7 commits the preferences
 * editor, then queues 5 and 2 in that order.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.jalvotia.carpoolingapp.util.BitmapHelper;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class CompleteHandler extends Handler {
	CompleteHandler(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	final NewuserCompleteActivity activity;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Messages with any other what value are passed to the base handler and otherwise ignored.
		if (msg.what == 2) {
			activity.avatarBitmap = BitmapHelper.toRoundedCorners(
					activity.avatarBitmap, 12.0f);
			activity.avatarView.setImageBitmap(activity.avatarBitmap);
		} else if (msg.what == 5) {
			CommonUtil.dismissProgressDialog();
		} else if (msg.what == 7) {
			SharedPreferences.Editor editor = this.activity.app.prefs.edit();
			editor.commit();
			activity.handler.sendEmptyMessage(5);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
