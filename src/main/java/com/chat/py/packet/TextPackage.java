/*
 * Holds a text message from one user to another and writes it as XML: a package element with type
 * and metadata, then a text element with from and to attributes and the message in a body child.
 */
package com.chat.py.packet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class TextPackage extends BasePackage {
	private String from;
	private String to;
	private String body;
	public TextPackage() {
		type = BasePackage.TEXT;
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toXml() {
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		Element elePackage = document.addElement("package");
		elePackage.addAttribute("type", type);
		elePackage.addAttribute("metadata",metadata);

		Element eleText = elePackage.addElement("text");
		eleText.addAttribute("from", from);
		eleText.addAttribute("to", to);

		Element eleBody  = eleText.addElement("body");
		// The message goes in as element text, so characters such as < are escaped in the output.
		eleBody.setText(body);
		
		return document.asXML();
	}

}
