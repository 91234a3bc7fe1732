/*
 * Holds an image link sent from one user to another and writes it as XML: a package element with
 * type and metadata attributes around an image_url element whose body text is the URL.
 */
package com.chat.py.packet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ImageUrlPackage extends BasePackage {
	private String from;
	private String to;
	private String url;
	public ImageUrlPackage() {
		type = BasePackage.IMAGE_URL;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toXml() {
		// The XML header names UTF-8, but toXml returns a String, so the actual bytes depend on
		// whoever encodes it.
		Document document = DocumentHelper.createDocument();
		document.setXMLEncoding("UTF-8");
		Element elePackage = document.addElement("package");
		elePackage.addAttribute("type", type);
		elePackage.addAttribute("metadata",metadata);

		Element eleImage = elePackage.addElement("image_url");
		eleImage.addAttribute("from", from);
		eleImage.addAttribute("to", to);

		Element eleBody  = eleImage.addElement("body");
		eleBody.setText(url);
		
		return document.asXML();
	}

}
