/*
 * Reloads the friends list from the local database when it receives a message with what == 0;
 * other messages are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

//刷新朋友信息
class FriendsHandler2 extends Handler {
	final FriendsFragment2 fragment; 
	
	FriendsHandler2(FriendsFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			fragment.getActivity().runOnUiThread(new FriendsRefreshRunnable(this));
		}
	}	
}
