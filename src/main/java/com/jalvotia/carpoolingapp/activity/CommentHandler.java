/*
 * UI-thread handler for CommentListFragment that renders CommentActivity's shared static
 * replyList. Message 0 rebuilds the adapter from the whole list, or switches to the empty view
 * when the list is null or empty. Message 1 appends one reply read from the message's Bundle to
 * the entry at the given position and refreshes the existing adapter. For that reason a message 0
 * with a non-empty list must be handled first.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.adapter.DiscussListAdapter;
import com.jalvotia.carpoolingapp.bean.RouteInfo;

class CommentHandler extends Handler {
    CommentHandler(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    final CommentListFragment fragment;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (CommentActivity.replyList != null
                        && CommentActivity.replyList.size() > 0) {
                    fragment.commentAdapter = new DiscussListAdapter(
                            fragment.getActivity(), CommentActivity.replyList,
                            fragment.commentList, CommentActivity.updateHandler);
                    fragment.commentList.setAdapter(fragment.commentAdapter);
                    fragment.commentList.setVisibility(View.VISIBLE);
                    fragment.emptyView.setVisibility(View.GONE);
                } else {
                    fragment.commentList.setVisibility(View.GONE);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:

                Bundle bundle = msg.getData();
                // Bundle keys are stored into RouteInfo fields as they stand: discussid into
                // seatCount, content into remark, from_name into emptySeats, from_tel into mode,
                // to_name into route and to_tel into startTime.
                RouteInfo discuss = new RouteInfo();
                discuss.setSeatCount(bundle.getInt("discussid"));
                discuss.setRemark(bundle.getString("content"));
                discuss.setEmptySeats(bundle.getString("from_name"));
                discuss.setMode(bundle.getString("from_tel"));
                discuss.setRoute(bundle.getString("to_name"));
                discuss.setStartTime(bundle.getString("to_tel"));

                // A missing "position" reads as 0, so the reply is attached to the first entry.
                CommentActivity.replyList.get(bundle.getInt("position"))
                        .getReplyList().add(discuss);
                fragment.commentAdapter
                        .setDiscusses(CommentActivity.replyList);

                fragment.commentAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }
}
