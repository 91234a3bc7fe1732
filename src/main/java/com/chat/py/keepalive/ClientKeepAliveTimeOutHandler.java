/*
 * Called by MINA's keep-alive filter when a heartbeat request gets no answer in time; it only
 * prints a line and does not close the session.
 */
package com.chat.py.keepalive;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;

/**
 * 
 *心跳包超时处理
 */
public class ClientKeepAliveTimeOutHandler implements KeepAliveRequestTimeoutHandler {

	@Override
	public void keepAliveRequestTimedOut(KeepAliveFilter arg0, IoSession arg1) throws Exception {
		System.out.println("心跳包超时...");
	}

}
