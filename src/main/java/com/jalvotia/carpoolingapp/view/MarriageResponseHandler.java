/*
 * Receives the server's answer to a marriage-status update. A body of exactly true stores the
 * index under marriage in the app preferences, notifies ProfileFragment's handler if it exists and
 * shows a success toast. Any other body shows a failure toast, and a failed request shows a
 * network error toast.
 */
package com.jalvotia.carpoolingapp.view;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.activity.ProfileFragment;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class MarriageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler{
	
	final MarriageDialog dialog;
	private final int value;
	
	MarriageResponseHandler(MarriageDialog dialog, int marriage) {
		this.dialog = dialog;
		this.value = marriage;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		CommonUtil.dismissProgressDialog();
		// dismissProgressDialog is always called first; a null body on success then shows no toast
		// at all.
		if(responseBody != null){
			String result = new String(responseBody);
			if("true".equals(result)){
				//修改婚姻状态成功
				SharedPreferences prefs = MyApplication.getInstance().prefs;
				SharedPreferences.Editor editor = prefs.edit();
				// Saves the index sent with the request, not any value read back from the server.
				editor.putInt("marriage", this.value);
				editor.commit();
				// The handler is static and may be absent, so the refresh message is sent only
				// when it is set.
				if(ProfileFragment.updateHandler != null){
					ProfileFragment.updateHandler.sendEmptyMessage(4101);
				}
				Toast.makeText(dialog.context, "保存成功！",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(dialog.context, "保存失败,请重新设置！",Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		CommonUtil.dismissProgressDialog();
		Toast.makeText(dialog.context, "网络错误！",Toast.LENGTH_SHORT).show();
	}
}
