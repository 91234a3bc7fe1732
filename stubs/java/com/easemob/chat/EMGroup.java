// Stand-in for the Easemob SDK's EMGroup (a group the logged-in user belongs to).
package com.easemob.chat;

public class EMGroup {
	private final String groupId;
	private String groupName;

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
