// Stand-in for the Easemob SDK's EMConversation (the messages kept with one user or group, and their unread count).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username, boolean group) {
		this.username = username;
		this.group = group;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	/** The kept list itself, oldest first; lock the conversation while changing it from several threads. */
	public List<EMMessage> getAllMessages() {
		return messages;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized void removeMessage(String msgId) {
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId().equals(msgId)) {
				messages.remove(i);
				return;
			}
		}
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}
}
