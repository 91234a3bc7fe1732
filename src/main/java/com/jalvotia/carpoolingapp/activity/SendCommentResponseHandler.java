/*
 * Handles the reply to posting a comment. Only a non-null body whose text is exactly "true" shows
 * the success toast and closes the comment screen. Any other body shows a failure toast, and an
 * HTTP failure adds a network hint.
 */
package com.jalvotia.carpoolingapp.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class SendCommentResponseHandler extends AsyncHttpResponseHandler {
final SendCommentActivity activity;
SendCommentResponseHandler(SendCommentActivity activity) {
	this.activity=activity;
}

@Override
public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	if (arg2!=null&&"true".equals(new String(arg2))) {
		CommonUtil.showToast(activity, "成功发表评论！");
		activity.finish();
	}else {
		CommonUtil.showToast(activity, "发表失败！");
	}
}

@Override
public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
	CommonUtil.showToast(activity, "发表失败！请检查网络连接");
}
}
