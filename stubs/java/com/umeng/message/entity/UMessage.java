// Stand-in for Umeng push's UMessage (a pushed message: custom content and extra key/values).
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	/** The content of a custom message; null for a notification message. */
	public String custom;
	public Map<String, String> extra;
}
