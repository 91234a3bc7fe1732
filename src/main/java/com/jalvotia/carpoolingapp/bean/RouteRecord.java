package com.jalvotia.carpoolingapp.bean;

import android.content.ContentValues;

/**
 * Route data that has setters only and is read back solely as a ContentValues row.
 */
public class RouteRecord {
	private String tel;
	private String routeName;
	private String mode;
	private String startTime;
	private String emptySeats;
	private String route;
	private String remark;
	private int flag;
	private String payAa;

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEmptySeats(String emptySeats) {
		this.emptySeats = emptySeats;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setPayAa(String payAa) {
		this.payAa = payAa;
	}

	/**
	 * The same setters under the column names.
	 */
	public void setUsertel(String usertel) {
		this.tel = usertel;
	}

	public void setRoutename(String routename) {
		this.routeName = routename;
	}

	public void setStarttime(String starttime) {
		this.startTime = starttime;
	}

	public void setEmpty(String empty) {
		this.emptySeats = empty;
	}

	public void setPay_aa(String pay_aa) {
		this.payAa = pay_aa;
	}

	/**
	 * Column names differ from field names: routeName becomes "routename", startTime "starttime",
	 * emptySeats "empty". The local route table has no column for payAa, so it is not stored.
	 * Unset strings are stored as null and an unset flag as 0.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("tel", tel);
		values.put("routename", routeName);
		values.put("mode", mode);
		values.put("starttime", startTime);
		values.put("empty", emptySeats);
		values.put("route", route);
		values.put("remark", remark);
		values.put("flag", flag);
		return values;
	}

}
