/*
 * Contract for a chat connection: connect with an optional packet to send, send, and a callback
 * for each received packet.
 */
package com.chat.py.service;

import com.chat.py.packet.BasePackage;

public interface IChatManager {
	/**
	 * 连接服务器
	 * 
	 */
	public abstract void connToServer(BasePackage basePackage);

	/**
	 * 发送消息
	 */
	public void sendMessage(BasePackage message);

	/**
	 * 接收消息,接收后要回调
	 */
	public abstract void receiveMessage(BasePackage message);
}
