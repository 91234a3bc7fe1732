package com.jalvotia.carpoolingapp.bean;

/**
 * Route details for display; status has no setter in this class and stays 0 until something else
 * fills it.
 */
public class RouteInfo {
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
}
