/*
 * Holds one moment as the server sends it: who posted it and where, the text, images, publish
 * time, likes and replies. Reference fields stay null when the JSON has no key for them, boxed
 * numbers included.
 */
package com.jalvotia.carpoolingapp.bean;

import java.util.Date;
import java.util.List;

/**
 * A moment (pyq) post. fastjson fills it through the setters, so the property names are the JSON
 * keys the server sends, "longtitude" spelling included. The message is stored as MessageCodec
 * encoded it.
 */
public class PyPyq {
	private Integer id;
	private String issuertel;
	private String nickname;
	private Integer sex;
	private String icon;
	private String address;
	/**
	 * Encoded text; pass its bytes through MessageCodec.decode before showing it, so a stored
	 * "&#128512;" becomes one emoji code point and "&amp;" becomes "&".
	 */
	private String message;
	private String images;
	private Date publishtime;
	/**
	 * zan is a separate count beside the zan_users string, so changing one does not change the
	 * other.
	 */
	private Integer zan;
	private String zan_users;
	/**
	 * Each element is a PyPyqReply2 built by fastjson from the reply objects of the same JSON.
	 */
	private List<PyPyqReply2> replyList;
	private Integer agelayer;
	/**
	 * latitude, longtitude and flag have setters only, which is enough for fastjson to fill them
	 * but gives no getter to read them.
	 */
	private Double latitude;
	private Double longtitude;
	private Integer flag;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIssuertel() {
		return issuertel;
	}

	public void setIssuertel(String issuertel) {
		this.issuertel = issuertel;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public Date getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(Date publishtime) {
		this.publishtime = publishtime;
	}

	public Integer getZan() {
		return zan;
	}

	public void setZan(Integer zan) {
		this.zan = zan;
	}

	public String getZan_users() {
		return zan_users;
	}

	public void setZan_users(String zan_users) {
		this.zan_users = zan_users;
	}

	public List<PyPyqReply2> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<PyPyqReply2> replyList) {
		this.replyList = replyList;
	}

	public Integer getAgelayer() {
		return agelayer;
	}

	public void setAgelayer(Integer agelayer) {
		this.agelayer = agelayer;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * The setter name makes fastjson match the JSON key "longtitude"; renaming it to the usual
	 * spelling would leave the field null.
	 */
	public void setLongtitude(Double longtitude) {
		this.longtitude = longtitude;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}
}
