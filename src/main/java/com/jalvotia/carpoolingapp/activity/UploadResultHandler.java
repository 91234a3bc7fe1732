/*
 * Reports the upload of a CertifyActivity image named by username with a long toast. On success
 * the response body is saved in the app preferences under that same name.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UploadResultHandler extends AsyncHttpResponseHandler {
	final CertifyActivity activity;
	private final String username;

	UploadResultHandler(CertifyActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			Toast.makeText(activity.context,
					username + "上传成功", Toast.LENGTH_LONG).show();
			SharedPreferences.Editor gestrueEditor = activity.app.prefs
					.edit();
			gestrueEditor.putString(username, new String(responseBody));
			// commit writes synchronously. A success with a null body shows no toast and stores
			// nothing.
			gestrueEditor.commit();

		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Toast.makeText(activity.context, username + "上传失败",
                Toast.LENGTH_LONG).show();
	}
}
