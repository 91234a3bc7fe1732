/*
 * Answers MINA's keep-alive filter with plain strings from ReadConfig. Outgoing heartbeat requests
 * and responses are sent only when their config flag is set; otherwise null is returned. Incoming
 * messages are classed as a heartbeat request or response by comparing their toString with the
 * configured server strings.
 */
package com.chat.py.keepalive;

import com.chat.py.utils.ReadConfig;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**
 * 这里写的是事例，心跳消息通过与配置中的字符串比较来判断请求和响应
 *
 */
public class ClientKeepAliveFactory implements KeepAliveMessageFactory{

	@Override
	public Object getRequest(IoSession arg0) {
		if(ReadConfig.keep_alive_client_req_server_res) {
			//在这里只是发送配置中的一段字符串
			System.out.println("客户端发送心跳请求..."+ReadConfig.keep_alive_client_request);
			return ReadConfig.keep_alive_client_request;
		}else {
			// Returning null makes the keep-alive filter send no request when the session goes
			// idle.
			return null;
		}
	}

	@Override
	public Object getResponse(IoSession arg0, Object arg1) {
		if(ReadConfig.keep_alive_server_req_client_res) {
			//在这里只是发送配置中的一段字符串
			System.out.println("客户端发送心跳响应..."+ReadConfig.keep_alive_client_response);
			return ReadConfig.keep_alive_client_response;
		}else {
			// Null means a server heartbeat request gets no reply from this side.
			return null;
		}
	}

	@Override
	public boolean isRequest(IoSession arg0, Object arg1) {
		//通过与配置中的字符串比较来判断是否为心跳请求
		boolean isReq = ReadConfig.keep_alive_server_request.equals(arg1.toString());
		if(isReq) {
			System.out.println("客户端收到服务器端的心跳请求..."+arg1.toString());
		}
		return isReq;
	}

	@Override
	public boolean isResponse(IoSession arg0, Object arg1) {
		//通过与配置中的字符串比较来判断是否为心跳响应
		boolean isRes = ReadConfig.keep_alive_server_response.equals(arg1.toString());
		if(isRes) {
			System.out.println("客户端收到服务器端的心跳响应..."+arg1.toString());
		}
		return isRes;
	}

}
