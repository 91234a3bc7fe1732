package com.jalvotia.carpoolingapp.bean;

/**
 * A pushed notice about a moment: a reply (type above 0, with its MessageCodec encoded text) or a
 * like. fastjson fills it through the setters, so the property names are the JSON keys.
 */
public class NoticePyqMsg {
	private int type;
	private String message;
	private String nickname;
	private String sex;
	private String icon;
	private int pyqId;
	private int subposition;
	private int distance;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getPyqId() {
		return pyqId;
	}

	public void setPyqId(int pyqId) {
		this.pyqId = pyqId;
	}

	public int getSubposition() {
		return subposition;
	}

	public void setSubposition(int subposition) {
		this.subposition = subposition;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
