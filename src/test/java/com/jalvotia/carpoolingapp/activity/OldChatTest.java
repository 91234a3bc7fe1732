package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.ChatRelay;

import com.chat.py.coder.ChatServerCodecFactory;
import com.chat.py.packet.PackageFactory;
import com.chat.py.packet.TextPackage;
import com.chat.py.service.ChatService;
import com.chat.py.utils.ReadConfig;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.ChatBean;
import com.jalvotia.carpoolingapp.chat.ChatBroadcastReceiver;
import com.jalvotia.carpoolingapp.chat.ChatDaoImpl;
import com.jalvotia.carpoolingapp.chat.MessageBean;
import com.jalvotia.carpoolingapp.chat.RecentChatBean;
import com.jalvotia.carpoolingapp.chat.RecentDaoImpl;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** The older chat screen over the MINA chat service and the chat relay. */
@RunWith(RobolectricTestRunner.class)
public class OldChatTest {
	static final String ME = "13900000001";
	static final String FRIEND = "13900000002";

	@Rule
	public Backend backend = new Backend();
	ChatRelay relay;
	NioSocketConnector connector;
	final BlockingQueue<Object> friendInbox = new LinkedBlockingQueue<Object>();

	@Before
	public void setUp() throws Exception {
		backend.user(ME, "secret1", "Me");
		backend.user(FRIEND, "secret2", "Friend");
		ChatTest.logIn(ME, "secret1");
		// the system creates the service the screen binds to
		Application app = RuntimeEnvironment.getApplication();
		ChatService service = Robolectric.setupService(ChatService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), service.onBind(null));
		// Android makes the manifest's receiver when a broadcast comes, after the application started;
		// Robolectric made it before, so it is made again here
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof ChatBroadcastReceiver) {
				app.unregisterReceiver(w.broadcastReceiver);
				app.registerReceiver(new ChatBroadcastReceiver(), w.intentFilter);
			}
	}

	@After
	public void tearDown() {
		if (connector != null)
			connector.dispose();
		if (relay != null)
			relay.stop();
	}

	@Test
	public void sendReceiveAndKeepHistory() throws Exception {
		relay = new ChatRelay(-1, backend.server.offlineChat);
		assertEquals(ReadConfig.PORT, relay.port());
		IoSession friend = connectFriend();

		ChatActivity chat = open();
		EditText input = (EditText) chat.findViewById(R.id.message_input);
		input.setText("hello there");
		chat.findViewById(R.id.ok).performClick();
		TextPackage received = next(TextPackage.class);
		assertEquals(ME, received.getFrom());
		assertEquals("hello there", received.getBody());
		Backend.idleUntil(() -> new RecentDaoImpl(chat).getList(ME).size() == 1);

		friend.write(PackageFactory.getNormalMessage(FRIEND, ME, "see you", "normal message"));
		ListAdapter list = ((ListView) chat.findViewById(R.id.chat_listView)).getAdapter();
		Backend.idleUntil(() -> list.getCount() == 3);
		assertEquals("see you", ((MessageBean) list.getItem(2)).getMessage());

		// history: the chat and recentchat tables, shown again when the chat is opened anew
		List<String> history = new ArrayList<String>();
		for (ChatBean bean : new ChatDaoImpl(chat).getChatListByFromAndTo(ME, FRIEND))
			history.add(bean.getFlag() + ":" + bean.getMessage());
		assertEquals("[to:hello there, from:see you]", history.toString());
		Backend.idleUntil(() -> "see you".equals(new RecentDaoImpl(chat).getList(ME).get(0).getLastmsg()));
		RecentChatBean recent = new RecentDaoImpl(chat).getList(ME).get(0);
		assertEquals(FRIEND, recent.getWithtel());
		assertEquals("Friend", recent.getNickname());
		ListAdapter again = ((ListView) open().findViewById(R.id.chat_listView)).getAdapter();
		Backend.idleUntil(() -> again.getCount() == 3);
		assertEquals("hello there", ((MessageBean) again.getItem(0)).getMessage());
		assertEquals("see you", ((MessageBean) again.getItem(1)).getMessage());

		// the relay goes away: the service reports the closed session, then the failed reconnection
		relay.stop();
		relay = null;
		Backend.idleUntil(() -> logged("会话关闭") && logged("连接服务器异常"));
	}

	@Test
	public void relayKeepsTextForOfflineUserAndAnswersKeepAlive() throws Exception {
		relay = new ChatRelay(-1, backend.server.offlineChat);
		IoSession friend = connectFriend();
		friend.write(ReadConfig.keep_alive_client_request);
		assertEquals(ReadConfig.keep_alive_server_response, next(String.class));

		// ME is not connected: the text waits at the server and the chat screen fetches it on opening
		friend.write(PackageFactory.getNormalMessage(FRIEND, ME, "are you there?", "normal message"));
		Backend.idleUntil(() -> backend.server.offlineChat.size() == 1);
		ListAdapter list = ((ListView) open().findViewById(R.id.chat_listView)).getAdapter();
		assertEquals(2, list.getCount());
		assertEquals("are you there?", ((MessageBean) list.getItem(0)).getMessage());
		assertEquals("from", ((MessageBean) list.getItem(0)).getFlag());
		assertTrue(backend.server.offlineChat.isEmpty());
	}

	@Test
	public void historyHoldsTheLatestFiftyInTheirOrder() {
		ChatDaoImpl chats = new ChatDaoImpl(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 51; i++) {
			ChatBean bean = new ChatBean();
			bean.setFromtel(FRIEND);
			bean.setTotel(ME);
			bean.setMessage("m" + i);
			bean.setTime(i / 2); // two messages in the same millisecond, as a batch stores them
			bean.setFlag("from");
			chats.insert(bean);
		}
		List<ChatBean> history = chats.getChatListByFromAndTo(ME, FRIEND);
		assertEquals(50, history.size());
		assertEquals("m2", history.get(0).getMessage());
		assertEquals("m3", history.get(1).getMessage());
		assertEquals("m51", history.get(49).getMessage());
	}

	/** Whether the chat receiver logged a message of the service that starts so. */
	static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChatBroadcastReceiver"))
			if (item.msg.startsWith(start))
				return true;
		return false;
	}

	/** Opens the chat with FRIEND as its callers do, and waits until it has loaded the history. */
	ChatActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("tel", FRIEND).putExtra("nickname", "Friend");
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.chat_listView);
		Backend.idleUntil(() -> list.getAdapter().getCount() > 0);
		return controller.get();
	}

	/** The other user: a MINA client with the app's codec, logged in to the relay. */
	IoSession connectFriend() {
		connector = new NioSocketConnector();
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ChatServerCodecFactory()));
		connector.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				friendInbox.add(message);
			}
		});
		IoSession session = connector.connect(new InetSocketAddress(ReadConfig.server_ip, ReadConfig.PORT))
				.awaitUninterruptibly().getSession();
		session.write(PackageFactory.getLoginMessage(FRIEND, ""));
		return session;
	}

	/** The next message of this type that the other user receives. */
	<T> T next(Class<T> type) throws InterruptedException {
		while (true) {
			Object message = friendInbox.poll(10, TimeUnit.SECONDS);
			assertNotNull("nothing received", message);
			if (type.isInstance(message))
				return type.cast(message);
		}
	}
}
