/*
 * Runs on the main looper for each custom Umeng message: it records a click with UTrack, then
 * broadcasts the message. With an extra map, the broadcast goes out as callback_receiver_action
 * with the type and the custom body. Without one, it goes out as UMeng.new.message carrying only
 * the custom body.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Map;

class PushBroadcastRunnable implements Runnable {
	final PushMessageHandler owner;
	private final UMessage msg;

	PushBroadcastRunnable(PushMessageHandler pushMessageHandler, UMessage msg2) {
		this.owner = pushMessageHandler;
		this.msg = msg2;
	}

	@Override
	public void run() {
		UTrack.getInstance(owner.owner.getApplicationContext())
				.trackMsgClick(msg);
		Map<String, String> extra = msg.extra;
		if (extra != null) {

			// type is null when the map lacks that key, and it is still put into the intent.
			String type = extra.get("type");

			Intent intent = new Intent("callback_receiver_action");
			intent.putExtra("type", type);
			intent.putExtra("content", msg.custom);
			owner.owner.sendBroadcast(intent);

		} else {

			Intent intent = new Intent("UMeng.new.message");
			intent.putExtra("message", msg.custom);
			owner.owner.sendBroadcast(intent);
		}

	}
}
