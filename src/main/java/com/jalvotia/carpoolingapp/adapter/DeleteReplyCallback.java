/*
 * Handles the server's answer to a reply deletion started by PyqListAdapter2.deleteReply. Only a
 * body of exactly "true" removes the reply locally and refreshes the list. Any other body, or a
 * network failure, leaves the data untouched and shows an error toast.
 */
package com.jalvotia.carpoolingapp.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class DeleteReplyCallback extends AsyncHttpResponseHandler {
	final PyqListAdapter2 adapter;
	private final int position;
	private final int replyPosition;

	DeleteReplyCallback(PyqListAdapter2 adapter, int position, int replyPosition) {
		this.adapter = adapter;
		this.position = position;
		this.replyPosition = replyPosition;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		if (body != null && "true".equals(new String(body))) {
			// The post and reply indexes captured when the delete dialog was shown pick the entry
			// to drop.
			adapter.pyqList.get(position).getReplyList().remove(replyPosition);
			adapter.notifyDataSetChanged();
		} else {
			CommonUtil.showToast(adapter.context, "删除失败！");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		CommonUtil.showToast(adapter.context, "网络错误！");
	}
}
