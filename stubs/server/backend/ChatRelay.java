// Stand-in for the older chat's MINA server: passes packets between logged-in users.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.chat.py.coder.ChatServerCodecFactory;
import com.chat.py.packet.BasePackage;
import com.chat.py.packet.ImageUrlPackage;
import com.chat.py.packet.LoginPackage;
import com.chat.py.packet.StatusPackage;
import com.chat.py.packet.TextPackage;
import com.chat.py.packet.VoicePackage;
import com.chat.py.utils.ReadConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Speaks the app's own packet format (its codec), logs users in by their login packet, answers
 * their keep-alive requests, and hands text, image-url and voice packets to the user named in
 * "to"; text for a user who is not connected is kept in the offline list the backend serves.
 */
public class ChatRelay extends IoHandlerAdapter {
	final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	final Map<String, IoSession> online = new ConcurrentHashMap<String, IoSession>();
	final List<JSONObject> offline;

	public ChatRelay(int port, List<JSONObject> offline) throws IOException {
		this.offline = offline;
		ReadConfig.clientInit();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ChatServerCodecFactory()));
		acceptor.setHandler(this);
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress("127.0.0.1", port < 0 ? ReadConfig.PORT : port));
	}

	public int port() {
		return acceptor.getLocalAddress().getPort();
	}

	public void stop() {
		acceptor.unbind();
		acceptor.dispose();
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		if (message instanceof String) {
			if (message.equals(ReadConfig.keep_alive_client_request))
				session.write(ReadConfig.keep_alive_server_response);
			return;
		}
		if (message instanceof LoginPackage) {
			String user = ((LoginPackage) message).getUsername();
			session.setAttribute("user", user);
			online.put(user, session);
			StatusPackage state = new StatusPackage();
			state.setFrom(user);
			state.setBody(StatusPackage.STATE_ON_LINE);
			session.write(state);
			return;
		}
		String to = message instanceof TextPackage ? ((TextPackage) message).getTo()
				: message instanceof ImageUrlPackage ? ((ImageUrlPackage) message).getTo()
						: message instanceof VoicePackage ? ((VoicePackage) message).getTo() : null;
		IoSession peer = to == null ? null : online.get(to);
		if (peer != null && peer.isConnected()) {
			peer.write((BasePackage) message);
		} else if (message instanceof TextPackage) {
			JSONObject kept = new JSONObject();
			kept.put("from", ((TextPackage) message).getFrom());
			kept.put("to", to);
			kept.put("message", ((TextPackage) message).getBody());
			offline.add(kept);
		}
	}

	@Override
	public void sessionClosed(IoSession session) {
		Object user = session.getAttribute("user");
		if (user != null)
			online.remove(user, session);
	}
}
