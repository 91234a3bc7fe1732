/*
 * Mutable record for one route push: a role, origin and destination as longitude/latitude pairs
 * plus a text label each, a distance from the origin, an id, publish and end times, a money
 * amount, a phone number and a flag. Every field has a plain getter and setter with no validation,
 * so unset numbers stay 0 and unset references stay null.
 */
package com.jalvotia.carpoolingapp.bean;

import java.util.Date;

public class PyRoutePush {
	
	private int role;
	/**
	 * Each point is stored as two separate doubles, longitude first, and the setters accept any
	 * values without range checks.
	 */
	private double from_coor_lng;
	private double from_coor_lat;
	private String from_str;
	private double to_coor_lng;
	private double to_coor_lat;
	private String to_str;
	/**
	 * Whole-number distance, so any fractional part is dropped before it reaches this field.
	 */
	private int from_distance;
	private int id;
	/**
	 * The Date setters keep the caller's object and the getters hand back that same object, so
	 * changing a returned Date changes this bean.
	 */
	private Date publish_time;
	/**
	 * Held as a float, so amounts such as 0.1 are stored only approximately.
	 */
	private float money;
	private Date end_time;
	private String tel;
	/**
	 * Stays 0 until setFlag is called.
	 */
	private int flag;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFrom_str() {
		return from_str;
	}
	public void setFrom_str(String from_str) {
		this.from_str = from_str;
	}
	public double getFrom_coor_lat() {
		return from_coor_lat;
	}
	public void setFrom_coor_lat(double from_coor_lat) {
		this.from_coor_lat = from_coor_lat;
	}
	public double getFrom_coor_lng() {
		return from_coor_lng;
	}
	public void setFrom_coor_lng(double from_coor_lng) {
		this.from_coor_lng = from_coor_lng;
	}
	public double getTo_coor_lat() {
		return to_coor_lat;
	}
	public void setTo_coor_lat(double to_coor_lat) {
		this.to_coor_lat = to_coor_lat;
	}
	public double getTo_coor_lng() {
		return to_coor_lng;
	}
	public void setTo_coor_lng(double to_coor_lng) {
		this.to_coor_lng = to_coor_lng;
	}
	public String getTo_str() {
		return to_str;
	}
	public void setTo_str(String to_str) {
		this.to_str = to_str;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public Date getPublish_time() {
		return publish_time;
	}
	public void setPublish_time(Date publish_time) {
		this.publish_time = publish_time;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getFrom_distance() {
		return from_distance;
	}
	public void setFrom_distance(int from_distance) {
		this.from_distance = from_distance;
	}
	public float getMoney() {
		return money;
	}
	public void setMoney(float money) {
		this.money = money;
	}
	public Date getEnd_time() {
		return end_time;
	}
	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}
	
}
