/*
 * Pairs a PyPyq with a long distance, both left null or 0 until their setters are called.
 */
package com.jalvotia.carpoolingapp.bean;

public class PyqGroup {

	private long distance;
	private PyPyq pyq;
	
	public long getDistance() {
		return distance;
	}
	public void setDistance(long distance) {
		this.distance = distance;
	}
	public PyPyq getPyq() {
		return pyq;
	}
	public void setPyq(PyPyq pyq) {
		this.pyq = pyq;
	}
	
}
