/*
 * Defines the chat manager contract and the status codes it reports; ChatManagerImpl sends these
 * codes to its Handler as message values.
 */
package com.jalvotia.carpoolingapp.chat;

import android.os.Handler;

import com.jalvotia.carpoolingapp.activity.ChatActivity;

import org.jivesoftware.smack.MessageListener;

public interface IChatManager {
	 /**
	  * The chat server host is the host part of the HTTP API base URL, on the standard XMPP client
	  * port.
	  */
	 String CHAT_SERVICE_IP = android.net.Uri.parse(com.jalvotia.carpoolingapp.net.ServerApi.baseUrl).getHost();
	 int CHAT_SERVICE_PORT = 5222;
	 
	 int STATE_NOT_CONNECT = 2001;
	 int STATE_CONNECTING = 2002;
	 int STATE_CONNECTED = 2003;
	 int STATE_NOT_LOGIN = 2004;
	 int STATE_LOGING = 2005;
	 int STATE_LOGIN_ON = 2006;
	 
	 int STATE_EXCEPTION_LOGIN = 2007;
	 int STATE_EXCEPTION_CONN = 2008;
	 
	 /**
	  * As an interface field this is a constant fixed at STATE_NOT_CONNECT; the changing status
	  * lives in the implementation's own field.
	  */
	 int CURR_STATU = STATE_NOT_CONNECT;
	 /** 连接到openfire服务器并登录*/
	 public void connToServer(final String... usernameAndPassword);
	 /** 断开与openfire服务的连接*/
	 public void disconnect();
	 /** 更新handler，用于页面更改连接状态时*/
	 public void setHandler(Handler handler);
	 /** 处理消息体的接口, 连接成功后一次性设置即可 */
	 public void setPackageReceiveListener();
	 /** 创建一个聊天对象*/
	 public void createChat(String to, MessageListener msgListener);
	 /**发送消息*/
	 public boolean sendMessage(final String msg);
	public void getChatFromDB();
	public void saveToDB();
	/** 将当前加入了的聊天页面传入*/
	public void setCurrChatActivity(ChatActivity ac);
	public void reLogin();
	public int getCurrStatus();
	/**插入或更新一条最近聊天记录*/
	void insertRecentChat(String mytel, String withtel, String msg);
}
