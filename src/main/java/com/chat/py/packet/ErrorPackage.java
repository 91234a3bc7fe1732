package com.chat.py.packet;

/**
 * A local error report (never sent): ChatService broadcasts it when the connection fails or closes.
 */
public class ErrorPackage extends BasePackage {
	private int errorcode;
	private String message;
	public ErrorPackage() {
		type = BasePackage.ERROR;
	}

	public int getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(int errorcode) {
		this.errorcode = errorcode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
