/*
 * Turns outgoing messages into bytes. A message whose text starts with "ka" is treated as a
 * keep-alive string and written as bare charset bytes with no length. Any other message is cast to
 * BasePackage, serialized with toXml, and framed as a 4-byte length followed by the XML bytes.
 */
package com.chat.py.coder;

import com.chat.py.packet.BasePackage;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 
 * 	class com.chat.py.packet.BasePackage/String
 * 	to
 * 	byte、size
 */
public class PackageEncoder extends ProtocolEncoderAdapter {
	private final Charset charset;
	
	public PackageEncoder(Charset charset) {
		super();
		this.charset = charset;
	}

	@Override
	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws Exception {
		/**
		 * 心跳包特殊处理
		 */
		if(message!=null && message.toString().startsWith("ka")) {
			IoBuffer buf = IoBuffer.allocate(10).setAutoExpand(true);
			CharsetEncoder ce = charset.newEncoder();
			buf.putString(message.toString(), ce);
			buf.flip();
			
			out.write(buf);
		}else {
			BasePackage msgBean = (BasePackage)message;
			CharsetEncoder ce = charset.newEncoder();
			IoBuffer buf = IoBuffer.allocate(1024).setAutoExpand(true);
			String xml = msgBean.toXml();
			// The prefix counts encoded bytes, not characters: one 你 in UTF-8 adds 3, which lets
			// the reader find where the XML ends.
			buf.putInt(xml.getBytes(charset).length);//将xml文件长度也发送
			buf.putString(xml, ce);
			
			buf.flip();
			out.write(buf);
		}
	}

}
