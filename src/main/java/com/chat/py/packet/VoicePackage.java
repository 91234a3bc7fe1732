/*
 * Holds a voice message from one user to another and writes it as XML: a package element with type
 * and metadata, then a voice element with from and to attributes and the res value as the text of
 * a res child.
 */
package com.chat.py.packet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VoicePackage extends BasePackage {
	private String from;
	private String to;
	private String res;
	public VoicePackage() {
		type = BasePackage.VOICE;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	@Override
	public String toXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		Element elePackage = document.addElement("package");
		elePackage.addAttribute("type", type);
		elePackage.addAttribute("metadata",metadata);

		Element eleVoice = elePackage.addElement("voice");
		eleVoice.addAttribute("from", from);
		eleVoice.addAttribute("to", to);

		// Unlike the text and image packets, the value sits in a res element, not a body element.
		Element eleRes  = eleVoice.addElement("res");
		eleRes.setText(res);
		
		return document.asXML();
	}

}
