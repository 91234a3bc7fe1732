package com.jalvotia.carpoolingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Turns the push notices rebroadcast by PushBroadcastRunnable ("callback_receiver_action", extras
 * "type" and "content") into badge messages. Type "pyq": a reply to or a like of a moment, content
 * is a NoticePyqMsg JSON; the tab screen gets 4097, the moments screen 4099 and the moment notice
 * list the JSON. Type "discuss": a new rating or a reply to one, content is a PyDiscuss JSON; the
 * tab screen gets 4099, then the rating screen 4099. Screens not open are skipped.
 */
class PushNoticeReceiver extends BroadcastReceiver {

	static final String TYPE_PYQ = "pyq";
	static final String TYPE_DISCUSS = "discuss";

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String content = intent.getStringExtra("content");
		if (content == null) {
			return;
		}
		if (TYPE_PYQ.equals(type)) {
			send(FragmentBottomTabPager.messageHandler, 4097, content);
			send(PyqActivity.messageHandler, 4099, content);
			send(PyqNoticeListActivity.messageHandler, 0, content);
		} else if (TYPE_DISCUSS.equals(type)) {
			// The tab screen stores the JSON first; the rating screen then reads it from there.
			send(FragmentBottomTabPager.messageHandler, 4099, content);
			send(CommentActivity.updateHandler, 4099, content);
		}
	}

	private static void send(Handler handler, int what, String content) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, content);
			handler.sendMessage(msg);
		}
	}
}
