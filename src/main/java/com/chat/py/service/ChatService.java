/*
 * Runs the chat connection inside an Android Service and acts as its own MINA handler.
 * connToServer queues connect work on one background thread, so connects run one at a time in
 * order; each builds a fresh connector, connects, stores the static session and logs in.
 * sendMessage writes on a live session or queues a connect that sends the packet afterwards.
 * Received packets, disconnects and errors are rebroadcast inside the app. A closed session
 * triggers a reconnect unless closeSession has set unlogin.
 */
package com.chat.py.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.chat.py.coder.ChatServerCodecFactory;
import com.chat.py.keepalive.ClientKeepAliveFactory;
import com.chat.py.packet.BasePackage;
import com.chat.py.packet.ErrorPackage;
import com.chat.py.packet.LoginPackage;
import com.chat.py.utils.ReadConfig;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ChatService extends Service implements IoHandler,IChatManager{
	public static final String ACTION_CONN_CLOSE = "UMeng.new.message";
	
	public static final int ERROR_SESSION_CLOSED = 8193;
	public static final int ERROR_CONNECTION_TO_SERVER = 8194;
	public static final int ERROR_UNKNOW = 8195;
	
	private static NioSocketConnector connector ;
	private static IoSession session;
	public static final String BROADCAST_ACTION_NEW_MESSAGE = "com.chat.py.service.NEW_MESSAGE";
	public static final String BROADCAST_ACTION_DIS_CONNECTION = "com.chat.py.service.DIS_CONNECTION";
	public static final String BROADCAST_ACTION_CONNECTION_ERROR = "com.chat.py.service.CONNECTION_ERROR";
	/**
	 * Set by closeSession and cleared by connToServer; while it is true, sessionClosed does not
	 * reconnect.
	 */
	private static boolean unlogin = false;
	// 单线程池: one connect at a time, in the order asked
	private static final ExecutorService connectThread = Executors.newSingleThreadExecutor();
	private String username;
	private int reLoginCount = 0;
	/**
	 * Returned from onBind so a bound component can call getChatService and reach this instance
	 * directly.
	 */
	public class MyBinder extends Binder{
		public ChatService getChatService() {
			return ChatService.this;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
	
	/**
	 * setPackage limits delivery to receivers in this app; receivers read the packet back under
	 * the key packet.
	 */
	private void sendBroadcast(String action,BasePackage packet) {
		Intent intent = new Intent();
		Bundle bundle  = new Bundle();
		bundle.putSerializable("packet", packet);
		intent.putExtras(bundle);
		intent.setAction(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}
	
	private ErrorPackage createError(int code,String message) {
		ErrorPackage error = new ErrorPackage();
		error.setErrorcode(code);
		error.setMessage(message);
		return error;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * unlogin is set before closing so the sessionClosed that follows does not reconnect;
	 * close(true) closes at once, dropping writes still queued.
	 */
	public static void closeSession() {
		unlogin = true;
		if(session!=null) {
			session.close(true);
		}
		
	}
	
	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		cause.printStackTrace();
		/**
		 * 异常处理
		 */
		sendBroadcast(BROADCAST_ACTION_CONNECTION_ERROR, createError(ERROR_UNKNOW, "异常" + cause.getMessage()));
	}

	@Override
	public void inputClosed(IoSession session) throws Exception {
		// the server closed the connection: close it here too, so sessionClosed reports it
		session.close(true);
	}

	@Override
	public void messageReceived(IoSession session, Object message)throws Exception {
		// Only BasePackage instances are broadcast; any other decoded object is dropped.
		if(message instanceof BasePackage){
			receiveMessage((BasePackage)message);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		if(message instanceof BasePackage){
			System.out.println(((BasePackage) message).toXml());
		}
	}

	@Override
	public void sessionClosed(IoSession arg0) throws Exception {
		/**
		 * 连接断开处理
		 * 发送BROADCAST_ACTION_DIS_CONNECTION广播
		 * 如果不是主动断开 则重新连接
		 */
		sendBroadcast(BROADCAST_ACTION_DIS_CONNECTION, createError(ERROR_SESSION_CLOSED, "会话关闭"));
		if(!unlogin) {
			connToServer(null);
		}
	}

	@Override
	public void sessionCreated(IoSession arg0) throws Exception {

		
	}

	@Override
	public void sessionIdle(IoSession arg0, IdleStatus arg1) throws Exception {
		
	}

	@Override
	public void sessionOpened(IoSession arg0) throws Exception {
		LoginPackage loginPackage = new LoginPackage();
		loginPackage.setFrom(username);
		loginPackage.setTo("server");
		loginPackage.setUsername(username);
		loginPackage.setPassword("");
		arg0.write(loginPackage);
	}

	@Override
	public void connToServer(final BasePackage basePackages) {
		// connecting again after closeSession: a later drop is reconnected again
		unlogin = false;
		// Runs on the single connect thread; tasks queued while a connect is in progress run after
		// it.
		connectThread.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// an earlier connect in the queue has opened the session: send on it
					if(session!=null && session.isConnected()){
						if(basePackages!=null) {
							session.write(basePackages);
						}
						return;
					}
					ReadConfig.clientInit();
					// Releases the old connector's resources before the static field is replaced.
					if(connector!=null) {
						connector.dispose();
					}
					connector = new NioSocketConnector();
					// 消息编码器
					connector.getFilterChain().addLast("codec",new ProtocolCodecFilter(new ChatServerCodecFactory()));

					/**
					 *心跳包处理
					 */
					KeepAliveMessageFactory heartBeatFactory = new ClientKeepAliveFactory();
					KeepAliveFilter heartBeat = new KeepAliveFilter(heartBeatFactory, IdleStatus.BOTH_IDLE, ReadConfig.client_handler);
					//设置是否forward到下一个filter
					heartBeat.setForwardEvent(true);
					heartBeat.setRequestInterval(ReadConfig.keep_alive_client_rate);
					heartBeat.setRequestTimeout(ReadConfig.keep_alive_client_request_timeout);
					connector.getFilterChain().addLast("heartbeat", heartBeat);
					connector.setHandler(ChatService.this);
					connector.getSessionConfig().setReadBufferSize(2048);
					connector.getSessionConfig().setReceiveBufferSize(2048);
					connector.getSessionConfig().setBothIdleTime(ReadConfig.both_idle_time);
					connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE,ReadConfig.both_idle_time);
					
					ConnectFuture cf = connector.connect(new InetSocketAddress(ReadConfig.server_ip,ReadConfig.PORT));
					cf.awaitUninterruptibly();
					// If the connect failed, getSession throws and the catch below broadcasts
					// ERROR_CONNECTION_TO_SERVER; session keeps its old value.
					session = cf.getSession();
					if(basePackages!=null) {
						// sendMessage writes directly now that the session is connected; if it is
						// not, it queues another connect task.
						sendMessage(basePackages);
					}
					LoginPackage loginPackage = new LoginPackage();
					loginPackage.setFrom(username);
					loginPackage.setTo("server");
					loginPackage.setUsername(username);
					loginPackage.setPassword("");
					session.write(loginPackage);
					System.out.println("连接服务器成功" + ReadConfig.PORT);
				} catch (Exception e) {
					sendBroadcast(BROADCAST_ACTION_CONNECTION_ERROR, createError(ERROR_CONNECTION_TO_SERVER, "连接服务器异常\n" + e.getMessage()));
				}
			}
		});
	}

	@Override
	public void sendMessage(BasePackage packageBean) {
		// Writes on a connected session; otherwise hands the packet to connToServer, which sends
		// it after connecting.
		if(session!=null && session.isConnected()){
			session.write(packageBean);
		}else{
			connToServer(packageBean);
		}
	}

	@Override
	public void receiveMessage(BasePackage packageBean) {
		// Forwards each incoming packet to the app as a BROADCAST_ACTION_NEW_MESSAGE broadcast.
		sendBroadcast(BROADCAST_ACTION_NEW_MESSAGE, packageBean);
	}
}
