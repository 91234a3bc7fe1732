package com.jalvotia.carpoolingapp.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A route the user published, as the server sends it; fastjson fills it through the setters, so
 * the property names are the JSON keys. pathpoint holds the start and end names joined by ",".
 * It travels in a Bundle, so it is Serializable.
 */
public class PyRoute implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private Date departtime;
	private Date issuertime;
	private String pathpoint;
	private String empty;
	private String pay_aa;
	private String remark;
	private int flag;
	private Double from_latitude;
	private Double from_longitude;
	private Double to_latitude;
	private Double to_longitude;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getDeparttime() {
		return departtime;
	}

	public void setDeparttime(Date departtime) {
		this.departtime = departtime;
	}

	public Date getIssuertime() {
		return issuertime;
	}

	public void setIssuertime(Date issuertime) {
		this.issuertime = issuertime;
	}

	public String getPathpoint() {
		return pathpoint;
	}

	public void setPathpoint(String pathpoint) {
		this.pathpoint = pathpoint;
	}

	public String getEmpty() {
		return empty;
	}

	public void setEmpty(String empty) {
		this.empty = empty;
	}

	public String getPay_aa() {
		return pay_aa;
	}

	public void setPay_aa(String pay_aa) {
		this.pay_aa = pay_aa;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Double getFrom_latitude() {
		return from_latitude;
	}

	public void setFrom_latitude(Double from_latitude) {
		this.from_latitude = from_latitude;
	}

	public Double getFrom_longitude() {
		return from_longitude;
	}

	public void setFrom_longitude(Double from_longitude) {
		this.from_longitude = from_longitude;
	}

	public Double getTo_latitude() {
		return to_latitude;
	}

	public void setTo_latitude(Double to_latitude) {
		this.to_latitude = to_latitude;
	}

	public Double getTo_longitude() {
		return to_longitude;
	}

	public void setTo_longitude(Double to_longitude) {
		this.to_longitude = to_longitude;
	}
}
