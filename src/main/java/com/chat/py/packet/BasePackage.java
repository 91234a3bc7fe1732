/*
 * Models one chat packet as a type string plus metadata, and turns the XML wire form back into the
 * matching subclass. Xml2Bean reads the root type attribute and, for text, image_url, voice, login
 * and state, reads a child element of the same name into the matching packet class. Subclasses
 * such as StatusPackage override toXml to write that shape, which PackageEncoder frames for the
 * wire. Being Serializable lets ChatService put a packet in a Bundle.
 */
package com.chat.py.packet;

import java.io.Serializable;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BasePackage implements Serializable {
	
	public static final String ERROR = "error";
	public static final String TEXT = "text";
	public static final String LOGIN = "login";
	public static final String STATE = "state";
	public static final String IMAGE_URL = "image_url";
	public static final String VOICE = "voice";
	
	/**
	 * StatusPackage's constructor sets this to STATE; it is written and read as the root type
	 * attribute.
	 */
	public String type;
	public String metadata;

	public String getType() {
		return type;
	}
	

	public String getMetadata() {
		return metadata;
	}


	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}


	/**
	 * A package root with type text and metadata m, holding a text element with from a, to b and a
	 * body child hi, gives a TextPackage with body hi. An unknown or missing type, including
	 * ERROR, which has no branch, returns null; so does any exception, such as a missing child
	 * causing a NullPointerException, after its stack trace is printed.
	 */
	public static BasePackage Xml2Bean(String xml) {
		try {
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document = reader.read(new InputSource(new StringReader(xml)));
			document.setXMLEncoding("UTF-8");
			Element packageElement = document.getRootElement();
			String type = packageElement.attributeValue("type");
			String metadata = packageElement.attributeValue("metadata");

			/**
			 * 初步判断
			 * 文本
			 * 图片
			 * 语音
			 * 登录
			 * 状态
			 */
			if(TEXT.equals(type)){
				Element messageElement = packageElement.element("text");
				String from = messageElement.attributeValue("from");
				String to = messageElement.attributeValue("to");
				Element bodyElement = messageElement.element("body");
				String body = bodyElement.getText();

				TextPackage tp = new TextPackage();
				tp.setMetadata(metadata);
				tp.setBody(body);
				tp.setFrom(from);
				tp.setTo(to);
				
				return tp;
			}else if(IMAGE_URL.equals(type)){
				Element messageElement = packageElement.element("image_url");
				String from = messageElement.attributeValue("from");
				String to = messageElement.attributeValue("to");
				Element bodyElement = messageElement.element("body");
				String url = bodyElement.getText();

				ImageUrlPackage imageUrl = new ImageUrlPackage();
				imageUrl.setMetadata(metadata);
				imageUrl.setUrl(url);
				imageUrl.setFrom(from);
				imageUrl.setTo(to);
				return imageUrl;
			}else if(VOICE.equals(type)){
				Element messageElement = packageElement.element("voice");
				String from = messageElement.attributeValue("from");
				String to = messageElement.attributeValue("to");
				// Voice content comes from a res child, not body.
				Element bodyElement = messageElement.element("res");
				String res = bodyElement.getText();

				VoicePackage voice = new VoicePackage();
				voice.setMetadata(metadata);
				voice.setRes(res);
				voice.setFrom(from);
				voice.setTo(to);
				return voice;
			}else if(LOGIN.equals(type)){
				Element messageElement = packageElement.element("login");
				String from = messageElement.attributeValue("from");
				String to = messageElement.attributeValue("to");
				// Login reads encrypt as an attribute and username and password from separate
				// child elements rather than a body.
				String encrypt = messageElement.attributeValue("encrypt");

				Element bodyElement = messageElement.element("username");
				String username = bodyElement.getText();

				Element passwordElement = messageElement.element("password");
				String password = passwordElement.getText();
				
				LoginPackage login = new LoginPackage();
				login.setMetadata(metadata);
				login.setEncrypt(encrypt);
				login.setFrom(from);
				login.setTo(to);
				login.setPassword(password);
				login.setUsername(username);
				
				return login;
			}else if(STATE.equals(type)){
				Element messageElement = packageElement.element("state");
				String from = messageElement.attributeValue("from");
				// State packets carry no to attribute; only from and the body text are read.
				Element bodyElement = messageElement.element("body");
				String state = bodyElement.getText();

				StatusPackage states = new StatusPackage();
				states.setMetadata(metadata);
				states.setFrom(from);
				states.setBody(state);
				
				return states;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The base form yields null; a subclass that is sent must override it, since PackageEncoder
	 * measures and writes the returned string.
	 */
	public String toXml() {
		return null;
	}
	
}
