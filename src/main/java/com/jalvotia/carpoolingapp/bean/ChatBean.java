package com.jalvotia.carpoolingapp.bean;

import android.content.ContentValues;

/**
 * One chat message as a row of the local "chat" table. flag tells the direction ("from" a friend,
 * "to" a friend) and may carry a delivery state after it.
 */
public class ChatBean {
	private int id;
	private String fromtel;
	private String totel;
	private String message;
	private long time;
	private String flag;

	public void setId(int id) {
		this.id = id;
	}

	public String getFromtel() {
		return fromtel;
	}

	public void setFromtel(String fromtel) {
		this.fromtel = fromtel;
	}

	public String getTotel() {
		return totel;
	}

	public void setTotel(String totel) {
		this.totel = totel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * The row for an insert into "chat"; _id is left to the table.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("fromtel", fromtel);
		values.put("totel", totel);
		values.put("message", message);
		values.put("time", time);
		values.put("flag", flag);
		return values;
	}
}
