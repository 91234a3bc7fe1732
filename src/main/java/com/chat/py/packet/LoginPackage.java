/*
 * Holds a login request and writes it as XML: a package element with type and metadata, then a
 * login element with from, to and encrypt attributes and username and password child elements.
 */
package com.chat.py.packet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LoginPackage extends BasePackage {
	private String from;
	private String to;
	/**
	 * Written unchanged as the encrypt attribute; nothing here encrypts the password, so toXml
	 * puts the password in exactly as it was set.
	 */
	private String encrypt;
	private String username;
	private String password;
	public LoginPackage() {
		type = BasePackage.LOGIN;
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

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toXml() {
		Document document = DocumentHelper.createDocument();
		// Only the declaration names UTF-8; the String returned carries no bytes, so the encoder
		// picks the charset.
		document.setXMLEncoding("UTF-8");
		Element elePackage = document.addElement("package");
		elePackage.addAttribute("type", type);
		elePackage.addAttribute("metadata",metadata);

		Element eleLogin = elePackage.addElement("login");
		eleLogin.addAttribute("from", from);
		eleLogin.addAttribute("to", to);
		eleLogin.addAttribute("encrypt", encrypt);

		Element eleUsername = eleLogin.addElement("username");
		eleUsername.setText(username);
		Element elePassword = eleLogin.addElement("password");
		elePassword.setText(password);
		
		return document.asXML();
	}

}
