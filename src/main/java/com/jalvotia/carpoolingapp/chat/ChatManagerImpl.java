/*
 * Manages one XMPP connection through Smack: it connects, logs in, sends to a single current chat
 * and saves incoming messages. connToServer queues the connect-and-login work on a single-thread
 * executor. It then sends the resulting status code to the registered Handler as an empty message.
 * setPackageReceiveListener must run before login, because doLogin attaches the receive listener
 * only if it already exists. Incoming message bodies are stored in the chat table and in the
 * recent-chat DAO. Outgoing messages go through the Chat made by the latest createChat call.
 */
package com.jalvotia.carpoolingapp.chat;

import android.os.Handler;

import com.jalvotia.carpoolingapp.activity.ChatActivity;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.ChatBean;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.util.XMLUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 聊天服务管理类， 专管聊天相关的业务<br>
 * 单例模式
 */
public class ChatManagerImpl implements IChatManager {
	private static IChatManager instance = new ChatManagerImpl();
	/**
	 * Mutable static field that hides the interface constant of the same name; every status write
	 * in this class lands here, and connToServer reports its value after each attempt.
	 */
	public static int CURR_STATU = STATE_NOT_CONNECT;
	private XMPPConnection xmppConnection;
	/** 处理消息体的接口, 连接成功后一次性设置即可 */
	private PacketListener packetListener;
	private Chat currChat;// 当前聊天者
	private Handler handler;
	private ChatActivity chatActivity;
	private UserDao2 pySql;
	/**
	 * One worker thread, so connection attempts run one after another in submission order instead
	 * of overlapping.
	 */
	private ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();// 单线程池
	private ConnectionCreationListener connCreationListener;

	/** 存用户名和密码， 重连用到 */
	private String[] usernameAndPassword = new String[2];
	
	
	private RecentChatDao recentChatDao;
	 

	private ChatManagerImpl() {
		 pySql = UserDao2.getDbInstance(MyApplication.getApplication());
		 recentChatDao = new RecentDaoImpl(MyApplication.getApplication());
	}

	public static IChatManager getInstance() {
		return instance;
	}


	@Override
	public void connToServer(final String... usernameAndPassword) {
		singleThreadPool.execute(new Runnable() {
			@Override
			public void run() {
			    doConn(usernameAndPassword);
			    // Runs after doConn returns, so the Handler gets the status at that moment, e.g.
			    // STATE_LOGIN_ON (2006) after a successful login or STATE_EXCEPTION_CONN (2008)
			    // when connect threw.
			    handlerSendMessage(CURR_STATU);
			}
		});
	}

	private void doConn(final String... usernameAndPassword) {
		try {
		    // An existing live connection is reused; only a missing login is attempted, and only
		    // when both username and password were passed.
		    if (xmppConnection != null && xmppConnection.isConnected()) {
		        //状态是， 已经连接， 不在登录状态
		        if (!xmppConnection.isAuthenticated() && usernameAndPassword != null && usernameAndPassword.length >= 2) {
                    doLogin(usernameAndPassword[0], usernameAndPassword[1]);
                }
            }else{
                CURR_STATU = STATE_CONNECTING;
                ConnectionConfiguration connConfig = new ConnectionConfiguration(CHAT_SERVICE_IP, CHAT_SERVICE_PORT, "");
                connConfig.setSASLAuthenticationEnabled(true); // 是否启用安全验证
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);// 必须加密传输
                connConfig.setCompressionEnabled(false);// 禁用压缩
                XMPPConnection.DEBUG_ENABLED = false;// 调试模式

                xmppConnection = new XMPPConnection(connConfig);
                // Creation listeners are registered on the XMPPConnection class, not on this
                // instance, so the previous one is removed first; otherwise each earlier listener
                // would also fire with the credentials it captured.
                if (connCreationListener != null) {
                    XMPPConnection.removeConnectionCreationListener(connCreationListener);
                }
                connCreationListener = new ConnectionCreationListener() {
                    @Override
                    public void connectionCreated(Connection connection) {
                        CURR_STATU = STATE_CONNECTED;
                        if (!xmppConnection.isAuthenticated() && usernameAndPassword != null && usernameAndPassword.length >= 2) {
                            doLogin(usernameAndPassword[0], usernameAndPassword[1]);
                        }
                    }
                };
                XMPPConnection.addConnectionCreationListener(connCreationListener);
                xmppConnection.connect();
            }
		} catch (XMPPException e) {
			e.printStackTrace();
			CURR_STATU = STATE_EXCEPTION_CONN;
			xmppConnection.disconnect();
			xmppConnection = null;
		}
	}
	
	private void doLogin(String username, String password) {
		//登录
		    try {
                CURR_STATU = STATE_LOGING;
                xmppConnection.login(username, password);
                // If login throws, these keep their earlier values and the status becomes
                // STATE_EXCEPTION_LOGIN.
                usernameAndPassword[0] = username;
                usernameAndPassword[1] = password;
                CURR_STATU = STATE_LOGIN_ON;
                // The filter passes only Message packets; if setPackageReceiveListener was not
                // called before this login, no receive listener is attached to the connection.
                if (packetListener != null) {
                    xmppConnection.addPacketListener(packetListener, new PacketTypeFilter(Message.class));
                }
            } catch (XMPPException e) {
                e.printStackTrace();
                CURR_STATU = STATE_EXCEPTION_LOGIN;
            }
	}
	
	private void handlerSendMessage(int msg) {
		if (handler != null) {
			handler.sendEmptyMessage(msg);
		}
	}

	@Override
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void setPackageReceiveListener() {
		packetListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The body text is taken from the packet's XML; packets with a missing or empty
				// body are ignored.
				String message = XMLUtil.getElementContent(packet.toXML(),"body");
				if (message != null && message.length() > 0) {
					// Only the part before '@' is kept, e.g. 'alice@host/res' becomes 'alice'.
					String to = packet.getTo().split("@")[0];
					String from = packet.getFrom().split("@")[0];
					
					// A message from the user whose chat page is open is not written to the chat
					// table here; every other message is stored with flag 'from' and the receive
					// time in milliseconds.
					if (chatActivity == null || !from.equals(chatActivity.getChatId())) {
						ChatBean bean = new ChatBean();
						bean.setFromtel(from);
						bean.setTotel(to);
						bean.setFlag("from");
						bean.setMessage(message);
						bean.setTime(new Date().getTime());
						pySql.insertTable("chat", bean.toContentValues());
					}
					// The recent-chat entry is updated for every message with a body, whether or
					// not it was stored above.
					insertRecentChat(to, from, message);
					
				}
			}
		};
	}

	@Override
	public void createChat(final String to, final MessageListener msgListener) {
		// Requires connToServer to have created the connection first.
		ChatManager cm = xmppConnection.getChatManager();
		if (cm != null) {
			// Replaces the current chat, so later sendMessage calls go to this recipient.
			currChat = cm.createChat(to, msgListener);
		}

	}

	@Override
	public boolean sendMessage(String msg) {
	    // Returns false when no chat has been created yet or when sending throws.
	    boolean sent = false;
	    if (currChat != null) {
	        try {
	            currChat.sendMessage(msg);
	            sent = true;
	        } catch (XMPPException e) {
	            e.printStackTrace();
	        }
	    }
	    return sent;
	}

	@Override
	public void saveToDB() {
	}

	@Override
	public void getChatFromDB() {
	}

	@Override
	public void setCurrChatActivity(ChatActivity ac) {
		this.chatActivity = ac;
	}

	@Override
	public void disconnect() {
		// Status is reset only when a connection existed; a second call does nothing.
		if (xmppConnection != null) {
			xmppConnection.disconnect();
			xmppConnection = null;
			CURR_STATU = STATE_NOT_CONNECT;
		}
	}

	@Override
	public void reLogin() {
		// Prefers the credentials from the last successful login; otherwise falls back to the
		// saved preferences, with empty strings when they are absent.
		if (usernameAndPassword[0] != null && usernameAndPassword[1] != null) {
			connToServer(usernameAndPassword[0], usernameAndPassword[1]);
		}else {
			String username = MyApplication.getApplication().sPreferences.getString("usertel", "");
			String pwd = MyApplication.getApplication().sPreferences.getString("userpwd", "");
			connToServer(username, pwd);
		}
	}

	@Override
	public int getCurrStatus() {
		// Derived from the live connection, not from CURR_STATU: authenticated gives
		// STATE_LOGIN_ON, connected but not authenticated gives STATE_CONNECTED, and no connection
		// or a closed one gives STATE_NOT_CONNECT.
		int state = STATE_NOT_CONNECT;
		if (xmppConnection != null && xmppConnection.isAuthenticated()) {
			state = STATE_LOGIN_ON;
		}else if (xmppConnection != null && xmppConnection.isConnected()) {
			state = STATE_CONNECTED;
		}else if (xmppConnection != null && xmppConnection.isConnected()) {
			if (xmppConnection != null && !xmppConnection.isAnonymous()) {
				//发送认证信息之前为true
				//或者
				//调用XMPPConnection.loginAnonymously()或者loginAnonymously(String username, String password, String resource)之后为true。
				//否则为false
				//登录成功时 值为 false 
				state = STATE_NOT_LOGIN;
			} else {
				state = 0;
			}
		}
		
		return state;
	}

	@Override
	public void insertRecentChat(String mytel, String withtel, String msg) {
		// Every recent-chat update made through this manager passes flag 0.
		recentChatDao.insertRecentChat(mytel, withtel, msg,0);
		
	}

}
