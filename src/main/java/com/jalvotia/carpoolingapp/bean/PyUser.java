/*
 * Holds one user's profile, login status, position and last change time. Strings and Dates are
 * null until set, while int and double fields start at 0. The coordinates and distance are kept as
 * primitives, so their getters never return null.
 */
package com.jalvotia.carpoolingapp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A user as the server sends it (fastjson fills it through the setters, so the property names are
 * the JSON keys) and as the local "user" table stores it. It travels in Intent extras, so it is
 * Serializable.
 */
public class PyUser implements Serializable {
	/**
	 * Fixes the serialized form's version; changing it or the field types makes an object written
	 * under the old form fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String username;
	private String name;
	private String sex;
	private String icon;
	private String sign;
	private String authentication;
	/**
	 * A plain int, so a JSON without this key leaves it 0 rather than null.
	 */
	private int authentication_visibility;
	private String question;
	private String answer;
	private String profession;
	private String hometown;
	private String often_come;
	private int marriage;
	/**
	 * The one boxed number here, so it is null when not set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Integer age_layer;
	private int flag;
	/**
	 * Also an int, so a missing value reads as 0.
	 */
	private int login_statu;
	// Coordinates and distance are set from float and double values but read boxed; a user read
	// from the local table without them gives 0.
	private double latitude;
	private double longitude;
	private double distance;
	/**
	 * Date is Serializable, so this field travels in Intent extras along with the rest.
	 */
	private Date modificationDate;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public int getAuthentication_visibility() {
		return authentication_visibility;
	}

	public void setAuthentication_visibility(int authentication_visibility) {
		this.authentication_visibility = authentication_visibility;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getOften_come() {
		return often_come;
	}

	public void setOften_come(String often_come) {
		this.often_come = often_come;
	}

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public Integer getAge_layer() {
		return age_layer;
	}

	public void setAge_layer(Integer age_layer) {
		this.age_layer = age_layer;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLogin_statu() {
		return login_statu;
	}

	public void setLogin_statu(int login_statu) {
		this.login_statu = login_statu;
	}

	/**
	 * Autoboxes the primitive, so the result is never null; a latitude never set reads as 0.0.
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * A float argument widens to double, carrying its float error with it: 30.1f is stored as
	 * 30.100000381469727.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}
}
