package com.jalvotia.carpoolingapp.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ServerApi {

	private static AsyncHttpClient client = new AsyncHttpClient();
	public static String avatarFileName = "avator.png";
	static String responseVersion;

	public static void initClient(){
		client.a(true);
	}
	
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.a(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void getNoParams(String url, 
			AsyncHttpResponseHandler responseHandler) {
		client.a(getAbsoluteUrl(url), responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.b(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void postRaw(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler){
		client.b(
				"http://203.0.113.1:8080/ServerForPy" + url, 
				params,responseHandler
		);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return
			"http://203.0.113.1:8080/ServerForPy"
			+ relativeUrl;
	}
	
	public static String checkVersion(Context context,int mode) {
		responseVersion = "";
		RequestParams params = new RequestParams();
		try {
			params.put("version", context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		get("/CheckNewVersion", params,new VersionCheckHandler(mode, context));
		return responseVersion;
	}
	
	public static void notifyUnLogin(String usertel){
		getNoParams("/UnLogin?tel=" + usertel, new EmptyResponseHandler());
	}
}
