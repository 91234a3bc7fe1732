/*
 * Pairs a PyUser with two int values, relation and reRelation, through plain getters and setters
 * with no checks; unset fields stay 0 or null.
 */
package com.jalvotia.carpoolingapp.bean;

public class Group {

	private int relation;
	private int reRelation;
	private PyUser user;
	
	public int getRelation() {
		return relation;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	public PyUser getUser() {
		return user;
	}
	public void setUser(PyUser user) {
		this.user = user;
	}
	public int getReRelation() {
		return reRelation;
	}
	public void setReRelation(int reRelation) {
		this.reRelation = reRelation;
	}

}
