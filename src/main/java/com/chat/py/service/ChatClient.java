/*
 * Opens one MINA client connection from static state. startClient loads config through
 * ReadConfig.clientInit, builds a connector whose filter chain runs the codec first and then the
 * keep-alive filter, installs a handler, and blocks until the connect finishes. The resulting
 * session is kept in a static field for getSession. A handler passed to steIoHandler is used only
 * if it is set before startClient; otherwise an inline handler logs each event.
 */
package com.chat.py.service;

import com.chat.py.coder.ChatServerCodecFactory;
import com.chat.py.keepalive.ClientKeepAliveFactory;
import com.chat.py.utils.ReadConfig;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ChatClient{
	private static IoHandler ioHandler;
	private static NioSocketConnector connector ;
	private static IoSession session;

	public static void startClient(){
		ReadConfig.clientInit();
		
		connector = new NioSocketConnector();
		// The codec is added first, so the heartbeat filter after it sees decoded objects, which
		// ClientKeepAliveFactory compares by toString.
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ChatServerCodecFactory()));
		
		/**
		 *心跳包处理
		 */
		KeepAliveMessageFactory heartBeatFactory = new ClientKeepAliveFactory();
		// Heartbeats are driven by BOTH_IDLE events, and ReadConfig.client_handler handles request
		// timeouts; forwarding the event lets the handler's sessionIdle run as well.
		KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE, ReadConfig.client_handler);
		//设置是否forward到下一个filter
		heartBeat.setForwardEvent(true);
		heartBeat.setRequestInterval(ReadConfig.keep_alive_client_rate);
		heartBeat.setRequestTimeout(ReadConfig.keep_alive_client_request_timeout);
		connector.getFilterChain().addLast("heartbeat", heartBeat);
		// The field is read at this moment, so a later steIoHandler call does not affect a
		// connector already built.
		connector.setHandler(ioHandler!=null?ioHandler:(new IoHandler() {
			
			//当输入关闭，本事件调用。
			@Override
			public void inputClosed(IoSession session) throws Exception {
				
			}
			//当异常抛出，消息接收处理器执行，抛出的异常传入。
			@Override
			public void exceptionCaught(IoSession session, Throwable cause)
					throws Exception {
				cause.printStackTrace();
			}
			//当接收到一条消息，这条消息传入。
			@Override
			public void messageReceived(IoSession session, Object message)
					throws Exception {
				System.out.println("接收到消息:" + message.toString());
			}
			//当一条消息通消息链发送，这条消息传入。
			@Override
			public void messageSent(IoSession session, Object message)
					throws Exception {
				System.out.println("发送消息...");
				
			}
			//当一个回话关闭，本事件调用。
			@Override
			public void sessionClosed(IoSession session) throws Exception {
				System.out.println("回话关闭...");
				
			}
			//当一个回话创建，本事件调用。
			@Override
			public void sessionCreated(IoSession session) throws Exception {
				System.out.println("回话创建...");
				
			}
			//当一个回话空闲，本事件调用。
			@Override
			public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
				System.out.println("信道空闲...");
			}
			
			
			//当一个回话打开，本事件调用。
			@Override
			public void sessionOpened(IoSession session) throws Exception {
				System.out.println("回话开启...");
			}
			
		}));
		//指IoSession在读写操作时，超过规定时间才为空闲。
		connector.getSessionConfig().setBothIdleTime(ReadConfig.both_idle_time);
		/**
		 * 设置读写闲置状态的空闲时间
		 */
		connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE,ReadConfig.both_idle_time);
		ConnectFuture cf = connector.connect(new InetSocketAddress(ReadConfig.server_ip,ReadConfig.PORT));
		// Blocks the caller until the connect succeeds or fails; on failure getSession throws, so
		// no session is stored and the success line is not printed.
		cf.awaitUninterruptibly();
		//得到服务器session
		session = cf.getSession();
		System.out.println("连接服务器成功" + ReadConfig.PORT);
	}
	
	public static IoSession getSession() {
		return session;
	}
	
	public static void steIoHandler(IoHandler i) {
		ioHandler = i;
	}
}
