/*
 * Encodes a text packet, the keep-alive response and a login packet one after another into one
 * buffer. It then feeds the decoder a 10-byte first piece and then the rest. The first call must
 * emit nothing, because the text packet is incomplete. The second must emit all three, in order
 * and with their fields intact. ProtocolCodecSession supplies the encoder and decoder output
 * queues that the test reads.
 */
package com.chat.py.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chat.py.packet.LoginPackage;
import com.chat.py.packet.TextPackage;
import com.chat.py.utils.ReadConfig;

import java.net.SocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

/** The older chat's wire format: the decoder reads what the encoder writes, whole or in pieces. */
public class PackageCodecTest {
	static final Charset UTF8 = Charset.forName("UTF-8");

	@Test
	public void decoderReadsWhatTheEncoderWrote() throws Exception {
		ReadConfig.clientInit();
		ProtocolCodecSession session = new ProtocolCodecSession();
		// a stream transport: bytes may arrive in pieces, as on the app's socket
		session.setTransportMetadata(new DefaultTransportMetadata("test", "stream", false, true,
				SocketAddress.class, IoSessionConfig.class, Object.class));
		TextPackage text = new TextPackage();
		text.setFrom("13800138000");
		text.setTo("13900139000");
		text.setBody("你好");
		text.setMetadata("normal message");
		LoginPackage login = new LoginPackage();
		login.setFrom("13800138000");
		login.setTo("server");
		login.setUsername("13800138000");
		login.setPassword("");
		// Auto-expand lets the three encoded packets exceed the first 256 bytes.
		IoBuffer wire = IoBuffer.allocate(256).setAutoExpand(true);
		for (Object message : new Object[] { text, ReadConfig.keep_alive_server_response, login })
			wire.put(encode(session, message));
		// Switches the buffer from writing to reading, from byte 0.
		wire.flip();

		NewPackageDecoder decoder = new NewPackageDecoder(UTF8);
		// the bytes arrive in two pieces that split the first packet
		IoBuffer first = wire.getSlice(10), rest = wire.getSlice(wire.remaining());
		decoder.decode(session, first, session.getDecoderOutput());
		// The decoder must keep the partial bytes in the session until the rest arrives.
		assertTrue(session.getDecoderOutputQueue().isEmpty());
		decoder.decode(session, rest, session.getDecoderOutput());

		TextPackage got = (TextPackage) session.getDecoderOutputQueue().poll();
		assertEquals("13900139000", got.getTo());
		assertEquals("你好", got.getBody());
		assertEquals("normal message", got.getMetadata());
		// Compared by equality with the same config value that was encoded.
		assertEquals(ReadConfig.keep_alive_server_response, session.getDecoderOutputQueue().poll());
		assertEquals("13800138000", ((LoginPackage) session.getDecoderOutputQueue().poll()).getUsername());
	}

	static IoBuffer encode(ProtocolCodecSession session, Object message) throws Exception {
		new PackageEncoder(UTF8).encode(session, message, session.getEncoderOutput());
		// Assumes the encoder queues exactly one buffer per message.
		return (IoBuffer) session.getEncoderOutputQueue().poll();
	}
}
