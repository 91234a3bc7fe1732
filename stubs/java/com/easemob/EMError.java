// Stand-in for the Easemob SDK's EMError codes used by this stand-in (the app checks -1014, "logged in elsewhere").
package com.easemob;

public class EMError {
	/** The account logged in on another device; this one is logged out. */
	public static final int CONNECTION_CONFLICT = -1014;
	public static final int INVALID_PASSWORD_USERNAME = -1005;
	public static final int USER_NOT_LOGIN = -1007;
}
