package com.jalvotia.carpoolingapp.bean;

/**
 * A reply to a moment: who wrote it to whom, and the text. fastjson fills it through the setters,
 * so the property names are the JSON keys.
 */
public class PyPyqReply2 {
	private int id;
	private int pyq_id;
	private String content;
	private String from_name;
	private String from_tel;
	private String to_name;
	private String to_tel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPyq_id(int pyq_id) {
		this.pyq_id = pyq_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom_name() {
		return from_name;
	}

	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}

	public String getFrom_tel() {
		return from_tel;
	}

	public void setFrom_tel(String from_tel) {
		this.from_tel = from_tel;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getTo_tel() {
		return to_tel;
	}

	public void setTo_tel(String to_tel) {
		this.to_tel = to_tel;
	}
}
