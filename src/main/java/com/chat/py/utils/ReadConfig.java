/*
 * Holds client settings in static fields, which keep their initializer defaults until clientInit()
 * copies values from the "client_config" properties resource loaded through
 * ReadFileOrStr2Object.readProperties. isInit becomes true only as the last step of clientInit, so
 * it stays false if loading or parsing throws first. If the resource can't be loaded,
 * readProperties returns null and the first getProperty call throws NullPointerException.
 */
package com.chat.py.utils;

import java.util.Properties;

import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

public class ReadConfig {
	public static boolean isInit = false;
	public static int PORT = 0;
	public static boolean keep_alive_client_req_server_res = false;
	public static boolean keep_alive_server_req_client_res = false;
	public static String keep_alive_server_request = null;
	public static String keep_alive_server_response = null;
	public static String keep_alive_client_request = null;
	public static String keep_alive_client_response = null;
	public static int keep_alive_server_rate = 15;
	public static int keep_alive_client_rate = 15;
	public static int keep_alive_client_request_timeout = 60;
	public static int both_idle_time = 300;
	
	/**
	 * Defaults to CLOSE, and clientInit replaces it according to
	 * keep_alive_client_request_timeout_handler.
	 */
	public static KeepAliveRequestTimeoutHandler client_handler = 
			KeepAliveRequestTimeoutHandler.CLOSE;

	public static String server_ip = null;

	public static void clientInit() {
		 Properties p = ReadFileOrStr2Object.readProperties("client_config");
			// A missing or non-numeric value makes parseInt throw NumberFormatException, and
			// clientInit stops there; the same holds for the other integer settings.
			PORT = Integer.parseInt(p.getProperty("port"));
			// Only the exact lowercase "true" enables the flag, so "TRUE" or a missing key gives
			// false.
			keep_alive_client_req_server_res = "true".equals(p.getProperty("keep_alive_client_req_server_res"));
			keep_alive_server_req_client_res = "true".equals(p.getProperty("keep_alive_server_req_client_res"));
			keep_alive_server_request = p.getProperty("keep_alive_server_request");
			keep_alive_server_response = p.getProperty("keep_alive_server_response");
			keep_alive_client_request = p.getProperty("keep_alive_client_request");
			keep_alive_client_response = p.getProperty("keep_alive_client_response");
			keep_alive_client_rate = Integer.parseInt(p.getProperty("keep_alive_client_rate"));
			keep_alive_client_request_timeout = Integer.parseInt(p.getProperty("keep_alive_client_request_timeout"));
			both_idle_time = Integer.parseInt(p.getProperty("both_idle_time"));
			server_ip = p.getProperty("server_ip");
			
			String currH = p.getProperty("keep_alive_client_request_timeout_handler");
			// Handler names match ignoring case, and any other or missing value falls back to
			// CLOSE.
			if("CUSTOM".equalsIgnoreCase(currH)){
				String custum_class = p.getProperty("client_request_time_handler_class");
				try {
					// The named class needs an accessible no-arg constructor and must implement
					// KeepAliveRequestTimeoutHandler. On any failure the stack trace is printed
					// and client_handler keeps its previous value.
					client_handler = (KeepAliveRequestTimeoutHandler)Class.forName(custum_class).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("NOOP".equalsIgnoreCase(currH)){
				client_handler = KeepAliveRequestTimeoutHandler.NOOP;
			}else if("LOG".equalsIgnoreCase(currH)){
				client_handler = KeepAliveRequestTimeoutHandler.LOG;
			}else if("EXCEPTION".equalsIgnoreCase(currH)){
				client_handler = KeepAliveRequestTimeoutHandler.EXCEPTION;
			}else{
				client_handler = KeepAliveRequestTimeoutHandler.CLOSE;
			}
			
		isInit = true;
	}
}
