/*
 * Wraps a PyUser with an int position and flag, readable through getters only.
 */
package com.jalvotia.carpoolingapp.bean;

public class UserItem {
	private PyUser user;
	private int position;
	private int flag;
	
	public int getFlag() {
		return flag;
	}

	public PyUser getUser() {
		return user;
	}

	public int getPosition(){
		return position;
	}
}
