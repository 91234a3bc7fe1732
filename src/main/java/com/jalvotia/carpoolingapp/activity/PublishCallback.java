/*
 * HTTP response handler for publishing a route. Every outcome re-enables publishButton and
 * dismisses the progress dialog. A body of cant redistribute means the server refused a repeat
 * post, and a toast says so. Any other successful body calls previewAndShare, shows a success
 * toast and clears the start and end positions.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

/**
 * 发布行程
 * 
 */
class PublishCallback extends AsyncHttpResponseHandler {
	final NewPublishRouteActivity activity;
	private final ProgressDialog progressDialog;

	PublishCallback(NewPublishRouteActivity activity,
			ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// 始终允许点击
		String result = new String(arg2);
		this.activity.publishButton.setEnabled(true);
		if ("cant redistribute".equals(result)) {
			ToastUtil.show(this.activity, "15分钟发布一次，请不要重复发布噢！");
			this.progressDialog.dismiss();
			return;
		} else {
			this.activity.previewAndShare();
			ToastUtil.show(this.activity, "发布成功");
			this.progressDialog.dismiss();
			// Positions are cleared only after an accepted publish, not after a rejection or a
			// network failure.
			this.activity.startPosition = null;
			this.activity.endPosition = null;
		}
	}

	@Override
	public void onFailure(int arg0, Header[] arg1,
			byte[] arg2, Throwable arg3) {
		arg3.printStackTrace();
		// 始终允许点击
		this.activity.publishButton.setEnabled(true);
		ToastUtil.show(this.activity, "发布失败,请检查网络连接...");
		this.progressDialog.dismiss();
	}
}
