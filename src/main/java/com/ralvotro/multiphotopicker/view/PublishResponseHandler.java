/*
 * Handles the server reply to a publish request, and every path re-enables the post button that
 * the submit handler disabled. A missing body, or a body of exactly false, counts as failure. Any
 * other body clears the picked images and the text, opens the feed screen and finishes the compose
 * screen.
 */
package com.ralvotro.multiphotopicker.view;

import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.activity.PyqActivity;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class PublishResponseHandler  extends  AsyncHttpResponseHandler {
	
	final PublishActivity activity;
	
	PublishResponseHandler(PublishActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
		String responseString;
		if (arg2 != null) {
			try {
				activity.postBtn.setEnabled(true);
				responseString = new String(arg2);
				if (responseString.equals("false")) {
					CommonUtil.showToast(activity, "上传失败！");
				} else {
					// Both are cleared before finish, so the draft that onPause saves is empty.
					activity.pickedImages.clear();
					activity.contentEt.setText("");

					CommonUtil.showToast(activity, "发布成功！");
					Intent intent = new Intent(activity, PyqActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			activity.postBtn.setEnabled(true);
			CommonUtil.showToast(activity, "发布失败!");
		}
	}

	@Override
	public  void   onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		activity.postBtn.setEnabled(true);
		CommonUtil.showToast(activity, "发布失败!");
	}

}
