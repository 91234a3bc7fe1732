/*
 * Static helpers that fill a LoginPackage or TextPackage from their arguments and fixed defaults.
 */
package com.chat.py.packet;

import com.chat.py.utils.ReadConfig;

public class PackageFactory {
	public static final String MESSAGE_TYPE_LOGIN = "login";
	public static final String MESSAGE_TYPE_MESSAGE = "message";
	
	/**
	 * Uses the username as both from and username, sets encrypt to plain, and addresses the packet
	 * to whatever ReadConfig.server_ip holds at call time.
	 */
	public static LoginPackage getLoginMessage(String username, String password) {
		LoginPackage bean = new LoginPackage();
		bean.setEncrypt("plain");
		bean.setFrom(username);
		bean.setMetadata("login metadata");
		bean.setPassword(password);
		bean.setTo(ReadConfig.server_ip);
		bean.setUsername(username);
		
		return bean;
	}
	
	public static TextPackage getNormalMessage(String from, String to, String body, String metadata) {
		TextPackage bean = new TextPackage();
		bean.setBody(body);
		bean.setFrom(from);
		bean.setTo(to);
		bean.setMetadata(metadata);
		return bean;
	}
}
