// Stand-in for the Easemob SDK's EMGroupManager: keeps the logged-in account's groups and calls the group-change listeners on the group events the service would push (methods below named after those events).
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
	static EMGroupManager instance = new EMGroupManager();

	private final Map<String, Map<String, EMGroup>> groups = new HashMap<String, Map<String, EMGroup>>();
	private final CopyOnWriteArrayList<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

	private interface Call {
		void on(EMGroupChangeListener listener);
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		listeners.addIfAbsent(listener);
	}

	public List<EMGroup> getAllGroups() {
		synchronized (groups) {
			return new ArrayList<EMGroup>(mine().values());
		}
	}

	public EMGroup getGroup(String groupId) {
		synchronized (groups) {
			return mine().get(groupId);
		}
	}

	/** Someone invited the logged-in account into a group; it joins at once. */
	public void invitationReceived(final String groupId, final String groupName, final String inviter, final String reason) {
		join(groupId, groupName);
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onInvitationReceived(groupId, groupName, inviter, reason);
			}
		});
	}

	/** A user invited by the logged-in account joined the group. */
	public void invitationAccepted(final String groupId, final String invitee, final String reason) {
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onInvitationAccpted(groupId, invitee, reason);
			}
		});
	}

	/** A user applied to join a group the logged-in account owns. */
	public void applicationReceived(final String groupId, final String groupName, final String applyer, final String reason) {
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onApplicationReceived(groupId, groupName, applyer, reason);
			}
		});
	}

	/** The owner accepted the logged-in account's application; it joins the group. */
	public void applicationAccepted(final String groupId, final String groupName, final String accepter) {
		join(groupId, groupName);
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onApplicationAccept(groupId, groupName, accepter);
			}
		});
	}

	/** The logged-in account was removed from the group. */
	public void userRemoved(final String groupId, final String groupName) {
		leave(groupId);
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onUserRemoved(groupId, groupName);
			}
		});
	}

	/** The owner dissolved the group. */
	public void groupDestroyed(final String groupId, final String groupName) {
		leave(groupId);
		fire(new Call() {
			public void on(EMGroupChangeListener l) {
				l.onGroupDestroy(groupId, groupName);
			}
		});
	}

	private void join(String groupId, String groupName) {
		synchronized (groups) {
			EMGroup group = mine().get(groupId);
			if (group == null) {
				mine().put(groupId, new EMGroup(groupId, groupName));
			} else {
				group.setGroupName(groupName);
			}
		}
	}

	private void leave(String groupId) {
		synchronized (groups) {
			mine().remove(groupId);
		}
	}

	private Map<String, EMGroup> mine() {
		String user = EMChatManager.getInstance().getCurrentUser();
		String key = user == null ? "" : user;
		Map<String, EMGroup> map = groups.get(key);
		if (map == null) {
			map = new LinkedHashMap<String, EMGroup>();
			groups.put(key, map);
		}
		return map;
	}

	private void fire(final Call call) {
		EMChat.post(new Runnable() {
			public void run() {
				for (EMGroupChangeListener listener : listeners) {
					call.on(listener);
				}
			}
		});
	}
}
