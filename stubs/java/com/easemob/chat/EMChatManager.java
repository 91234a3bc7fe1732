// Stand-in for the Easemob SDK's EMChatManager: an in-process IM that logs accounts in, keeps each account's conversations in memory, delivers text messages between accounts and calls the registered listeners.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	static EMChatManager instance = new EMChatManager();

	private volatile String currentUser;
	private String currentNick;
	private EMChatOptions chatOptions = new EMChatOptions();
	/** Conversations of every account that sent or received a message, by account. */
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private final CopyOnWriteArrayList<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Logs the given account in (any non-empty name and password), then calls back and reports the connection. */
	public void login(final String username, final String password, final EMCallBack callback) {
		EMChat.post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					callback.onError(EMError.INVALID_PASSWORD_USERNAME, "invalid username or password");
					return;
				}
				currentUser = username;
				currentNick = null;
				callback.onSuccess();
				for (EMConnectionListener listener : connectionListeners) {
					listener.onConnected();
				}
			}
		});
	}

	public void logout(final EMCallBack callback) {
		currentUser = null;
		currentNick = null;
		if (callback != null) {
			EMChat.post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	/** The service's conflict event: the logged-in account logged in on another device, so it is logged out here. */
	public void conflict() {
		if (currentUser == null) {
			return;
		}
		currentUser = null;
		EMChat.post(new Runnable() {
			public void run() {
				for (EMConnectionListener listener : connectionListeners) {
					listener.onDisconnected(EMError.CONNECTION_CONFLICT);
				}
			}
		});
	}

	public boolean isLoggedIn() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The conversations are kept in memory already; nothing is left to load. */
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentNick = nick;
		return true;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	public void addConnectionListener(final EMConnectionListener listener) {
		if (connectionListeners.addIfAbsent(listener) && currentUser != null) {
			EMChat.post(new Runnable() {
				public void run() {
					if (currentUser != null) {
						listener.onConnected();
					}
				}
			});
		}
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		synchronized (eventListeners) {
			eventListeners.put(listener, Arrays.asList(events));
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	/** The logged-in account's conversations (an empty table when nobody is logged in). */
	public Hashtable<String, EMConversation> getAllConversations() {
		return store(currentUser);
	}

	public EMConversation getConversation(String username) {
		return conversation(store(currentUser), username, EMGroupManager.getInstance().getGroup(username) != null);
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		Hashtable<String, EMConversation> conversations = getAllConversations();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				count += conversation.getUnreadMsgCount();
			}
		}
		return count;
	}

	/** Keeps the message in the logged-in account's conversation; a received one counts as unread. */
	public void saveMessage(EMMessage message) {
		conversation(store(currentUser), message.conversationId(),
				message.getChatType() == EMMessage.ChatType.GroupChat).addMessage(message);
	}

	/**
	 * Sends a message (from the logged-in account unless it names its sender): it goes into the sender's
	 * conversation with its receiver, and a received copy into the receiver's conversation with the sender
	 * (or, in a group of the logged-in account, into that group's conversation). A copy for the logged-in
	 * account is handed to the event listeners. A receiver who blacklisted the sender gets no copy.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		if (message.getFrom() == null) {
			message.setFrom(currentUser);
		}
		final String from = message.getFrom();
		final String to = message.getTo();
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			if (callback != null) {
				EMChat.post(new Runnable() {
					public void run() {
						callback.onError(EMError.USER_NOT_LOGIN, "no sender or receiver");
					}
				});
			}
			return;
		}
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		message.direct = EMMessage.Direct.SEND;
		message.unread = false;
		conversation(store(from), to, group).addMessage(message);
		EMMessage received = null;
		String user = currentUser;
		if (group) {
			if (user != null && !user.equals(from) && EMGroupManager.getInstance().getGroup(to) != null) {
				received = message.receivedCopy();
				conversation(store(user), to, true).addMessage(received);
			}
		} else if (!to.equals(from) && !EMContactManager.getInstance().blackListOf(to).contains(from)) {
			received = message.receivedCopy();
			conversation(store(to), from, false).addMessage(received);
			if (!to.equals(user)) {
				received = null;
			}
		}
		if (received != null) {
			notifyNewMessage(received);
		}
		if (callback != null) {
			EMChat.post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	private void notifyNewMessage(EMMessage message) {
		final EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		Map<EMEventListener, List<EMNotifierEvent.Event>> listeners;
		synchronized (eventListeners) {
			listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>(eventListeners);
		}
		for (final Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
			if (entry.getValue().isEmpty() || entry.getValue().contains(event.getEvent())) {
				EMChat.post(new Runnable() {
					public void run() {
						entry.getKey().onEvent(event);
					}
				});
			}
		}
	}

	private Hashtable<String, EMConversation> store(String user) {
		String key = user == null ? "" : user;
		synchronized (stores) {
			Hashtable<String, EMConversation> store = stores.get(key);
			if (store == null) {
				store = new Hashtable<String, EMConversation>();
				stores.put(key, store);
			}
			return store;
		}
	}

	private static EMConversation conversation(Hashtable<String, EMConversation> store, String id, boolean group) {
		synchronized (store) {
			EMConversation conversation = store.get(id);
			if (conversation == null) {
				conversation = new EMConversation(id, group);
				store.put(id, conversation);
			}
			return conversation;
		}
	}
}
