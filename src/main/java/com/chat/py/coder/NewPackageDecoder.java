package com.chat.py.coder;

import com.chat.py.packet.BasePackage;
import com.chat.py.utils.ReadConfig;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 
 * 	byte、size
 * 	to
 * 	class com.chat.py.packet.BasePackage/String
 * 
 * Reads what PackageEncoder writes: a keep-alive string as its bare bytes, any other packet as an
 * int length followed by that many bytes of xml.
 */
public class NewPackageDecoder extends CumulativeProtocolDecoder {
	private final Charset charset;
	
	public NewPackageDecoder(Charset charset) {
		super();
		this.charset = charset;
	}

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		/**
		 * 心跳包特殊处理
		 */
		String[] keepAlives = { ReadConfig.keep_alive_server_request, ReadConfig.keep_alive_server_response,
				ReadConfig.keep_alive_client_request, ReadConfig.keep_alive_client_response };
		for (String keepAlive : keepAlives) {
			if (keepAlive == null || keepAlive.length() == 0) {
				continue;
			}
			byte[] bytes = keepAlive.getBytes(charset);
			int n = Math.min(bytes.length, in.remaining());
			boolean same = true;
			for (int i = 0; i < n && same; i++) {
				same = in.get(in.position() + i) == bytes[i];
			}
			if (!same) {
				continue;
			}
			if (n < bytes.length) {
				// Only the start of the string has arrived.
				return false;
			}
			in.skip(bytes.length);
			out.write(keepAlive);
			return true;
		}
		// A packet: wait until the length and all the xml it announces have arrived.
		if (!in.prefixedDataAvailable(4)) {
			return false;
		}
		byte[] xml = new byte[in.getInt()];
		in.get(xml);
		BasePackage msgBean = BasePackage.Xml2Bean(new String(xml, charset));
		if (msgBean != null) {
			out.write(msgBean);
		}
		return true;
	}

}
