/*
 * Wraps one shared asynchronous HTTP client for talking to the backend. Relative paths are
 * appended to baseUrl, while fileUrl swaps the last path segment for a file path. checkVersion
 * sends the installed version code and leaves the reply to VersionCheckHandler, which stores it in
 * responseVersion and may prompt for an update.
 */
package com.jalvotia.carpoolingapp.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ServerApi {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// each request keeps its connection in a context of its own (over the client's), where no other request reads it
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};
	public static String avatarFileName = "avator.png";
	static String responseVersion;

	public static void initClient(){
		// Passing true lets requests that are already running be interrupted, not only queued
		// ones.
		client.cancelAllRequests(true);
	}
	
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void getNoParams(String url, 
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void postRaw(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler){
		// Builds the same URL as getAbsoluteUrl, so it sends exactly what post sends.
		client.post(
				baseUrl + url, 
				params,responseHandler
		);
	}

	/** The backend's address: the server_url setting. */
	public static String baseUrl = MyApplication.getInstance().getString(R.string.server_url);

	/** Where the backend's server keeps its files (pictures, the update apk). */
	public static String fileUrl(String path) {
		return baseUrl.substring(0, baseUrl.lastIndexOf('/')) + path;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return
			baseUrl
			+ relativeUrl;
	}
	
	public static String checkVersion(Context context,int mode) {
		// The request is asynchronous, so the value returned below is normally this empty string.
		// The reply arrives later through the handler.
		responseVersion = "";
		RequestParams params = new RequestParams();
		try {
			// If the package lookup fails, the request is still sent, just without a version.
			params.put("version", context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		get("/CheckNewVersion", params,new VersionCheckHandler(mode, context));
		return responseVersion;
	}
	
	/**
	 * The picture the older chat screen shows beside the messages the user sent: a fixed avatar
	 * file on the server.
	 */
	public static final String USER_ICON = fileUrl("/img/user_icon.png");

	public static void notifyUnLogin(String usertel){
		getNoParams("/UnLogin?tel=" + usertel, new EmptyResponseHandler());
	}
}
