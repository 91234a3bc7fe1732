/*
 * Handler for a CommentListFragment2 that reacts to two message codes. Code 0 builds a
 * DiscussListAdapter over CommentActivity's static discussList and switches between the list and
 * the empty view. Code 1 appends a new reply to one discussion and refreshes the adapter, so it
 * needs the adapter made by an earlier code 0 message.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.adapter.DiscussListAdapter;
import com.jalvotia.carpoolingapp.bean.RouteInfo;

class CommentMessageHandler extends Handler {
	final CommentListFragment2 owner;

	CommentMessageHandler(CommentListFragment2 commentListFragment2) {
		this.owner = commentListFragment2;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// A null or empty list shows the empty view, and no adapter is created in that case.
			if (CommentActivity.discussList != null && CommentActivity.discussList.size() > 0) {
				owner.adapter = new DiscussListAdapter(owner.getActivity(),
						CommentActivity.discussList, owner.listView, CommentActivity.updateHandler);
				owner.listView.setAdapter(owner.adapter);
				owner.listView.setVisibility(View.VISIBLE);
				owner.emptyView.setVisibility(View.GONE);
			} else {
				owner.listView.setVisibility(View.GONE);
				owner.emptyView.setVisibility(View.VISIBLE);
			}
			break;

		case 1:// 发布评论成功，刷新列表
			// Reply fields from the Bundle are stored in a RouteInfo through its setters, and the
			// position key selects which discussion receives the reply.
			Bundle data = msg.getData();
			final RouteInfo dr = new RouteInfo();
			dr.setSeatCount(data.getInt("discussid"));
			dr.setRemark(data.getString("content"));
			dr.setEmptySeats(data.getString("from_name"));
			dr.setMode(data.getString("from_tel"));
			dr.setRoute(data.getString("to_name"));
			dr.setStartTime(data.getString("to_tel"));
			// position must index an existing entry of discussList.
			CommentActivity.discussList.get(data.getInt("position")).getReplyList().add(dr);
			owner.adapter.setDiscusses(CommentActivity.discussList);
			owner.adapter.notifyDataSetChanged();

			break;
		}
	}
}
