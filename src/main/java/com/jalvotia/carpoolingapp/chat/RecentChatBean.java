package com.jalvotia.carpoolingapp.chat;

import android.content.ContentValues;

/**
 * One conversation in the recent-chat list, as a row of the local "recentchat" table: whose list
 * it is (mytel), the other side (withtel, nickname, icon), the last message and when it came,
 * the relationship and an unread flag.
 */
public class RecentChatBean {
	private String mytel;
	private String withtel;
	private String nickname;
	private String lastmsg;
	private String icon;
	private long time;
	private int relationship;
	private int flag;

	public String getMytel() {
		return mytel;
	}

	public void setMytel(String mytel) {
		this.mytel = mytel;
	}

	public String getWithtel() {
		return withtel;
	}

	public void setWithtel(String withtel) {
		this.withtel = withtel;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getRelationship() {
		return relationship;
	}

	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The row for an insert into "recentchat"; _id is left to the table.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("mytel", mytel);
		values.put("withtel", withtel);
		values.put("nickname", nickname);
		values.put("lastmsg", lastmsg);
		values.put("icon", icon);
		values.put("time", time);
		values.put("relationship", relationship);
		values.put("flag", flag);
		return values;
	}
}
