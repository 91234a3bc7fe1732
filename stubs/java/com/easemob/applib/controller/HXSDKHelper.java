// Stand-in for the Easemob demo app's HXSDKHelper: holds the app context, the settings model, the notifier and the contact / group / blacklist sync state, on top of the Easemob SDK stand-in.
package com.easemob.applib.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.EMValueCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;

import java.util.List;

public abstract class HXSDKHelper {
	private static HXSDKHelper me;

	protected Context appContext;
	private String hxId;
	private String password;
	private HXSDKModel hxModel;
	private HXNotifier notifier;
	private boolean contactsSynced;
	private boolean groupsSynced;
	private boolean blackListSynced;

	protected HXSDKHelper() {
		me = this;
	}

	/** The helper of the app; a DemoHXSDKHelper is made when the app has made none. */
	public static synchronized HXSDKHelper getInstance() {
		if (me == null) {
			new DemoHXSDKHelper();
		}
		return me;
	}

	protected abstract HXSDKModel createModel();

	/** To be called from Application.onCreate: keeps the app context and starts the SDK (fresh for a new app). */
	public synchronized boolean onInit(Context context) {
		Context app = context.getApplicationContext();
		if (app == appContext) {
			return false;
		}
		appContext = app;
		EMChat.getInstance().init(app);
		hxModel = null;
		notifier = null;
		contactsSynced = groupsSynced = blackListSynced = false;
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	public synchronized HXSDKModel getModel() {
		if (hxModel == null) {
			hxModel = createModel();
		}
		return hxModel;
	}

	public synchronized HXNotifier getNotifier() {
		if (notifier == null) {
			notifier = new HXNotifier();
		}
		return notifier;
	}

	/** Whether a screen of the app is in front (the notifier then leaves out the status-bar notification). */
	public boolean hasForegroundActivies() {
		return false;
	}

	/** Keeps the chat account and password of the last login. */
	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().isLoggedIn();
	}

	public void logout(EMCallBack callback) {
		hxId = null;
		password = null;
		contactsSynced = groupsSynced = blackListSynced = false;
		EMChatManager.getInstance().logout(callback);
	}

	public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
		answer(callback, EMContactManager.getInstance().getContactUserNames(), null);
	}

	public void asyncFetchGroupsFromServer(final EMValueCallBack<List<EMGroup>> callback) {
		answer(callback, EMGroupManager.getInstance().getAllGroups(), new Runnable() {
			public void run() {
				groupsSynced = true;
			}
		});
	}

	public void asyncFetchBlackListFromServer(final EMValueCallBack<List<String>> callback) {
		answer(callback, EMContactManager.getInstance().getBlackListUsernames(), new Runnable() {
			public void run() {
				blackListSynced = true;
			}
		});
	}

	private <T> void answer(final EMValueCallBack<T> callback, final T value, final Runnable synced) {
		final boolean loggedIn = isLogined();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!loggedIn) {
					callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
					return;
				}
				if (synced != null) {
					synced.run();
				}
				callback.onSuccess(value);
			}
		});
	}

	public boolean isContactsSyncedWithServer() {
		return contactsSynced;
	}

	public boolean isGroupsSyncedWithServer() {
		return groupsSynced;
	}

	public boolean isBlackListSyncedWithServer() {
		return blackListSynced;
	}

	public void notifyContactsSyncListener(boolean success) {
		contactsSynced = success;
	}

	/** Contacts and groups are in place: events may reach the app (the stand-in never holds them back). */
	public void notifyForRecevingEvents() {
	}
}
