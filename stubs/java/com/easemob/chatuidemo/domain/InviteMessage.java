// Stand-in for the Easemob demo app's InviteMessage (a friend / group invitation or application).
package com.easemob.chatuidemo.domain;

public class InviteMessage {
	/**
	 * This stub's enum has only BEAPPLYED; the demo app's status enum also has invitation, agreed
	 * and refused states.
	 */
	public enum InviteMesageStatus {
		BEAPPLYED
	}

	private String from;
	private long time;
	private String groupId;
	private String groupName;
	private String reason;
	private InviteMesageStatus status;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
}
