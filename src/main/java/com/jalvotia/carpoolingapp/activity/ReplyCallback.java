/*
 * Handles the server's answer to a sent reply, and only a body of exactly true counts as success.
 * On success, the reply fields captured at construction are packed into a Bundle and posted to the
 * static handler. The message uses the what value that NoticeHandler handles by appending a reply.
 * The input is then cleared, the box hidden and the keyboard closed. Any other body or a network
 * failure only shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

/**
 * 回复发送回调..
 * 
 */
class ReplyCallback extends AsyncHttpResponseHandler {
	final NewNoticePyqActivity activity;
	/**
	 * Reply fields are held here so the list entry can be built after the input has been cleared.
	 */
	private final String fromTel;
	private final String toTel;
	private final String fromName;
	private final String toName;
	private final String content;
	private final int pyqId;

	ReplyCallback(NewNoticePyqActivity activity, String fromTel, String toTel,
			String fromName, String toName, String content, int pyqId) {
		this.activity = activity;
		this.fromTel = fromTel;
		this.toTel = toTel;
		this.fromName = fromName;
		this.toName = toName;
		this.content = content;
		this.pyqId = pyqId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] data) {
		// 回复成功之后，将评论添加到显示列表，并清空输入框
		if (data != null && "true".equals(new String(data))) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", this.activity.position);
			bundle.putInt("subposition", this.activity.lastReplyIndex);
			bundle.putString("from_tel", this.fromTel);
			bundle.putString("to_tel", this.toTel);
			bundle.putString("from_name", this.fromName);
			bundle.putString("to_name", this.toName);
			bundle.putString("content", this.content);
			bundle.putInt("pyq_id", this.pyqId);
			Message msg = NewNoticePyqActivity.handler.obtainMessage();
			msg.what = 4098;
			msg.setData(bundle);
			// sendToTarget only queues the message, so the list refresh runs after this method
			// returns.
			msg.sendToTarget();
			this.activity.replyInput.setText("");
			this.activity.replyBox.setVisibility(View.GONE);
			NewNoticePyqActivity.hideKeyboard(this.activity);
		} else {
			CommonUtil.showToast(this.activity.context, "回复失败！");
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1,
			byte[] errData, Throwable arg3) {
		// errData may be null, in which case only the fixed prefix is logged.
		Log.e("onFailureonFailure", "onFailureonFailure" + (errData != null ? new String(errData) : ""));
		CommonUtil.showToast(this.activity, "回复失败！请检查网络连接");
	}
}
