package com.jalvotia.carpoolingapp.bean;

import java.util.Date;

/**
 * The user's route-push subscription as the server sends it: role, radius in metres, the
 * ";"-joined destinations, whether it is on (flag 1), the time of day it ends and when it expires.
 * fastjson fills it through the setters, so the property names are the JSON keys.
 */
public class ExpiryInfo {
	private int role;
	private int distance;
	private String toAddresses;
	private int flag;
	private Date endTime;
	private Date expireTime;

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getToAddresses() {
		return toAddresses;
	}

	public void setToAddresses(String toAddresses) {
		this.toAddresses = toAddresses;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}
}
