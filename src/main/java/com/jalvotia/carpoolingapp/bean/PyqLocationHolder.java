/*
 * Pairs a PyPyq post with a distance value, exposed through plain getters and setters.
 */
package com.jalvotia.carpoolingapp.bean;

public class PyqLocationHolder{
	private double distance;
	private PyPyq pyq;
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public PyPyq getPyq() {
		return pyq;
	}
	public void setPyq(PyPyq pyq) {
		this.pyq = pyq;
	}
	
}
