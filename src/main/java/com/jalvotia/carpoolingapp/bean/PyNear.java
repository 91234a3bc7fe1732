/*
 * Holds one nearby user's profile and position. Its setters take boxed values, and getters hand
 * them back unchanged, so a value never set reads as null.
 */
package com.jalvotia.carpoolingapp.bean;

import java.util.Date;

/**
 * A user found nearby, filled by hand from one positional row of the nearby list.
 */
public class PyNear {
	/**
	 * id, flag, latitude and longitude have setters only, so this class can store them but gives
	 * no way to read them back.
	 */
	private Integer id;
	private Integer flag;
	private String tel;
	private Date time;
	private Double latitude;
	private Double longitude;
	private String icon;
	private String nickname;
	/**
	 * Boxed like the other numbers; unboxing getSex(), getDistance() or getAgelayer() into a
	 * primitive throws NullPointerException when the row had no value.
	 */
	private Integer sex;
	private Double distance;
	private String sign;
	private String tags;
	private Integer agelayer;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public Integer getAgelayer() {
		return agelayer;
	}

	public void setAgelayer(Integer agelayer) {
		this.agelayer = agelayer;
	}
}
