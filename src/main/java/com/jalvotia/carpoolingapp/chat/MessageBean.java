package com.jalvotia.carpoolingapp.chat;

/**
 * One row of the chat screen: a message, who sent it to whom, and a flag that picks the row
 * layout ("from", "to..." or "time").
 */
public class MessageBean {
	private String message;
	private String flag;
	private String from;
	private String to;

	public MessageBean() {
	}

	public MessageBean(String message, String flag, String from, String to) {
		this.message = message;
		this.flag = flag;
		this.from = from;
		this.to = to;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
