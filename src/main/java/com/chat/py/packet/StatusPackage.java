/*
 * A presence packet carrying a sender and a state body; toXml writes it in the shape that
 * Xml2Bean's state branch reads back.
 */
package com.chat.py.packet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StatusPackage extends BasePackage {
	public static final String STATE_ON_LINE = "on_line";
	public static final String STATE_HIDE = "hide";
	public static final String STATE_OFF_LINE = "off_line";
	
	private String from;
	private String body;
	public StatusPackage() {
		type = BasePackage.STATE;
	}
	
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toXml() {
		// The output is a package root with type and metadata attributes, a state child with from,
		// and a body child holding the state text, e.g. on_line.
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		Element elePackage = document.addElement("package");
		elePackage.addAttribute("type", type);
		elePackage.addAttribute("metadata",metadata);

		Element eleState = elePackage.addElement("state");
		eleState.addAttribute("from", from);

		Element eleBody  = eleState.addElement("body");
		eleBody.setText(body);
		
		String xml = document.asXML();
		return xml;
	}

}
