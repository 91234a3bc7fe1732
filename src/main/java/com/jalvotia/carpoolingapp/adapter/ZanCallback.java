package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ZanCallback extends AsyncHttpResponseHandler {
	final ZanCheckListener2 parent;
	private final CompoundButton button;
	private final int position;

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
		parent.adapter.pyqList.get(position).setZan(parent.adapter.zanCount);
		parent.adapter.pyqList.get(position).setZan_users(parent.adapter.zanUsers);
		parent.adapter.notifyDataSetChanged();
		button.setEnabled(true);
	}
}
