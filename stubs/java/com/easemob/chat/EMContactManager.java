// Stand-in for the Easemob SDK's EMContactManager: keeps each account's contacts and blacklist in memory.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	static EMContactManager instance = new EMContactManager();

	private final Map<String, List<String>> contacts = new HashMap<String, List<String>>();
	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** Adds a user to the logged-in account's contacts (the invitation counts as accepted at once). */
	public void addContact(String username, String reason) throws EaseMobException {
		add(contacts, username);
	}

	/**
	 * This reads the in-memory list and declares no exception here, whereas the SDK's method asks
	 * the chat server for the contact names and declares EaseMobException.
	 */
	public List<String> getContactUserNames() {
		return copy(contacts, EMChatManager.getInstance().getCurrentUser());
	}

	/** The blacklisted user's messages no longer reach the logged-in account. */
	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		add(blackLists, username);
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		String user = loggedIn(username);
		synchronized (blackLists) {
			List<String> list = blackLists.get(user);
			if (list != null) {
				list.remove(username);
			}
		}
	}

	public List<String> getBlackListUsernames() {
		return copy(blackLists, EMChatManager.getInstance().getCurrentUser());
	}

	List<String> blackListOf(String user) {
		return copy(blackLists, user);
	}

	private static void add(Map<String, List<String>> lists, String username) throws EaseMobException {
		String user = loggedIn(username);
		synchronized (lists) {
			List<String> list = lists.get(user);
			if (list == null) {
				list = new ArrayList<String>();
				lists.put(user, list);
			}
			if (!list.contains(username)) {
				list.add(username);
			}
		}
	}

	private static String loggedIn(String username) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		if (TextUtils.isEmpty(username)) {
			throw new EaseMobException("no username");
		}
		return user;
	}

	private static List<String> copy(Map<String, List<String>> lists, String user) {
		synchronized (lists) {
			List<String> list = lists.get(user);
			return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
		}
	}
}
