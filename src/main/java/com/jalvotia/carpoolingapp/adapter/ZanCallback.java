package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ZanCallback extends AsyncHttpResponseHandler {
	final ZanCheckListener2 parent;
	private final CompoundButton button;
	private final int position;
	/**
	 * The row's new values, set by ZanCheckListener2 when the request is sent: the adapter's shared
	 * fields may hold another row's by the time the answer arrives.
	 */
	int zanCount;
	String zanUsers;

	ZanCallback(ZanCheckListener2 parent, CompoundButton button, int position) {
		this.parent = parent;
		this.button = button;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		button.setEnabled(true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		parent.adapter.pyqList.get(position).setZan(zanCount);
		parent.adapter.pyqList.get(position).setZan_users(zanUsers);
		parent.adapter.notifyDataSetChanged();
		button.setEnabled(true);
	}
}
