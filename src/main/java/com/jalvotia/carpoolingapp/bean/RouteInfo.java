package com.jalvotia.carpoolingapp.bean;

import java.io.Serializable;

/**
 * Route details for display. It also carries a reply to a rating (see the reply names below):
 * status is the reply id, remark the content, emptySeats and mode the sender's name and tel,
 * route and startTime the recipient's name and tel, seatCount the rating id. It travels inside a
 * PyDiscuss, so it is Serializable.
 */
public class RouteInfo implements Serializable {
	private int status;
	private String mode;
	private String start_time;
	private String empty_seats;
	private String route;
	private String remark;

	public int getStatus() {
		return status;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getStartTime() {
		return start_time;
	}

	public void setStartTime(String startTime) {
		this.start_time = startTime;
	}
	
	public String getEmptySeats() {
		return empty_seats;
	}

	public void setEmptySeats(String emptySeats) {
		this.empty_seats = emptySeats;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	/**
	 * seatCount is kept apart from the string emptySeats and has no getter here.
	 */
	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	private int seatCount;

	public int getId() {
		return status;
	}

	public void setId(int id) {
		this.status = id;
	}

	public void setCommentid(int commentid) {
		this.seatCount = commentid;
	}

	public String getContent() {
		return remark;
	}

	public void setContent(String content) {
		this.remark = content;
	}

	public String getFrom_name() {
		return empty_seats;
	}

	public void setFrom_name(String fromName) {
		this.empty_seats = fromName;
	}

	public String getFrom_tel() {
		return mode;
	}

	public void setFrom_tel(String fromTel) {
		this.mode = fromTel;
	}

	public void setTo_name(String toName) {
		this.route = toName;
	}

	public void setTo_tel(String toTel) {
		this.start_time = toTel;
	}

	/** The replier's phone, as the reply screens name it. */
	public String getTel() {
		return mode;
	}

	/** The replier's nickname, as the reply screens name it. */
	public String getNickname() {
		return empty_seats;
	}
}
