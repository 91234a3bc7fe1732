// Stand-in for the Easemob SDK's EMChat: init(context) starts a fresh in-memory IM for a new app process.
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/** A new application starts with no login, conversations, contacts, groups or listeners. */
	public synchronized void init(Context context) {
		Context app = context.getApplicationContext();
		if (app != appContext) {
			appContext = app;
			EMChatManager.instance = new EMChatManager();
			EMContactManager.instance = new EMContactManager();
			EMGroupManager.instance = new EMGroupManager();
		}
	}

	/** Callbacks are delivered later on the main thread, as the service's answers would arrive. */
	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
