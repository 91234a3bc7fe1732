/*
 * Supplies the codec pair for a MINA connection: a NewPackageDecoder for incoming bytes and a
 * PackageEncoder for outgoing messages, each built fresh per call with the UTF-8 charset.
 */
package com.chat.py.coder;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class ChatServerCodecFactory implements ProtocolCodecFactory {
	/**
	 * 解码器
	 */
	@Override
	public ProtocolDecoder getDecoder(IoSession arg0) throws Exception {
		return new NewPackageDecoder(Charset.forName("utf-8"));
	}

	/**
	 * 编码器
	 */
	@Override
	public ProtocolEncoder getEncoder(IoSession arg0) throws Exception {
		return new PackageEncoder(Charset.forName("utf-8"));
	}

}
