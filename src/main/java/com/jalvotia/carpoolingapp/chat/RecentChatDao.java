/*
 * Declares storage for the recent-chat list, where each entry is keyed by the local user's tel and
 * the other party's tel.
 */
package com.jalvotia.carpoolingapp.chat;

import java.util.List;

public interface RecentChatDao {
	public void insert(RecentChatBean recentChatBean);
	public void delete(String mytel, String withtel);
	public  void updateFlag(String mytel, String withtel, int flag);
	public void updateLastMsg(String mytel, String withtel, String lastmsg, int flag);
	
	public boolean ifHas(String mytel, String withtel);
	public List<RecentChatBean> getList(String mytel);
	/**
	 * Adds an entry for a new pair, or updates the last message of an existing one.
	 */
	public void insertRecentChat(String mytel, String withtel, String msg, int flag);
	public boolean changeRelation(String myTel, String withTel, int relation);
}
