/*
 * Storage paths under a "py" folder on external storage, built once when the class loads, plus a
 * retry count and a concurrency limit.
 */
package com.jalvotia.carpoolingapp.util;

public class Constants{
	
	public final static String appDirectory = CommonUtil.getInstance().getSdcardPath() +"py/";
	public final static String photoDirectory = CommonUtil.getInstance().getSdcardPath() +"py/photo/";
	public final static String recordDirectory = CommonUtil.getInstance().getSdcardPath() +"py/msg/record/";
	public static int retryCount =  3;
	public static int maxConcurrent =4;
}
