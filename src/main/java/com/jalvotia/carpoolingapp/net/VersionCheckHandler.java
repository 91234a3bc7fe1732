/*
 * Handles the reply to the version check. A body of exactly "false" means the app is current. Any
 * other body is stored as the new version and opens a non-cancelable dialog whose buttons either
 * start the download or close it.
 */
package com.jalvotia.carpoolingapp.net;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class VersionCheckHandler extends AsyncHttpResponseHandler{
	private final int showWhenLatest;
	private final Context context;

	VersionCheckHandler(int showWhenLatest , Context context) {
		this.showWhenLatest = showWhenLatest;
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
			String responseString = new String(responseBody);
			if ("false".equals(responseString)) {
				// Only modes above 1 announce that the app is already current, so lower modes stay
				// quiet.
				if (showWhenLatest > 1) {
					Toast.makeText(context, "已经是最新版本！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				ServerApi.responseVersion = new String(responseBody);
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						context);
				builder.setMessage("发现新版本，现在就下载吗?").setTitle("版本更新")
						.setCancelable(false)
						.setPositiveButton("确定", new DownloadClickListener(this,context))
						.setNegativeButton("稍后再说",new CancelClickListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
	}

	/**
	 * Failed checks are ignored without any message.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
	}
}
