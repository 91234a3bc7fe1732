/*
 * Declares chat message storage: insert, fetch a two-way conversation or all messages sent to one
 * number, and change message flags.
 */
package com.jalvotia.carpoolingapp.chat;

import com.jalvotia.carpoolingapp.bean.ChatBean;

import java.util.List;

public interface ChatDao {

	public void insert(ChatBean chatBean);

	public List<ChatBean> getChatListByFromAndTo(String fromTel,String toTel);
	
	public List<ChatBean> getChatListByTo(String toTel);

	public boolean updateFlag(String fromTel, String toTel, String flag);

}
