package com.jalvotia.carpoolingapp.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A rating (discuss) one user wrote about another, with the replies to it. fastjson fills it
 * through the setters, so the property names are the JSON keys. Each reply is a RouteInfo. It
 * travels in Intent extras, so it is Serializable.
 */
public class PyDiscuss implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String issuetel;
	private String nickname;
	private String icon;
	private String sex;
	private String content;
	private Date time;
	private String evaluate;
	private int flag;
	private int subposition;
	private List<RouteInfo> replyList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIssuetel() {
		return issuetel;
	}

	public void setIssuetel(String issuetel) {
		this.issuetel = issuetel;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSubposition() {
		return subposition;
	}

	public void setSubposition(int subposition) {
		this.subposition = subposition;
	}

	public List<RouteInfo> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<RouteInfo> replyList) {
		this.replyList = replyList;
	}
}
