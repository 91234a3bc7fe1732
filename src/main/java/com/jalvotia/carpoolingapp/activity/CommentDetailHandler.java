/*
 * Runs the comment detail screen's reply flow on the main thread. Message 0 opens the reply box
 * for the position and subposition in its bundle, sets the hint, records state for
 * CommentListScrollListener and wires the send button. Message 1, sent by SendReplyResponseHandler
 * after a successful post, appends the new reply and refreshes the list. Other what values are
 * ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.jalvotia.carpoolingapp.bean.RouteInfo;

class CommentDetailHandler extends Handler {
    final NewCommentDetailActivity activity;

    CommentDetailHandler(NewCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        case 0:
            activity.replyMode = true;
            activity.replyBox.setVisibility(View.VISIBLE);

            activity.replyInput.setFocusable(true);
            activity.replyInput.setFocusableInTouchMode(true);
            activity.replyInput.requestFocus();

            // Stored for CommentListScrollListener, which subtracts it from the new window height
            // to find the space left for the list.
            activity.replyBoxHeight = activity.replyBox.getHeight();

            // The keyboard is requested 300 ms later, after focus was requested above.
            postDelayed(new ShowSoftInputTask(this), 300);

            Bundle data = msg.getData();
            activity.replyPosition = data.getInt("position", 0);
            // A subposition of -1, which is also the default, targets the discussion itself; 0 or
            // more picks an entry of its reply list.
            activity.lastReplyIndex = data.getInt("subposition", -1);
            if (activity.lastReplyIndex >= 0) {
                // The name comes from getEmptySeats, falling back to getMode when empty; case 1
                // stores from_name and from_tel in those same fields, so added replies read back
                // the same way.
                String replyName = activity.discuss.getReplyList()
                        .get(activity.lastReplyIndex).getEmptySeats();
                if (TextUtils.isEmpty(replyName)) {
                    replyName = activity.discuss.getReplyList()
                            .get(activity.lastReplyIndex).getMode();
                }

                activity.replyInput.setHint("回复：" + replyName);
            } else {
                String title = activity.discuss.getNickname();
                if (TextUtils.isEmpty(title)) {
                    title = activity.discuss.getIssuetel();
                }
                activity.replyInput.setHint("回复：" + title);
            }
            // Copied into the static fields that CommentListScrollListener reads when the window
            // resizes.
            NewCommentDetailActivity.replyIndex = activity.replyPosition;
            NewCommentDetailActivity.replySubIndex = activity.lastReplyIndex;

            activity.sendButton.setOnClickListener(new SendReplyClickListener(this));
            break;
        case 1:
            data = msg.getData();
            RouteInfo reply = new RouteInfo();
            reply.setSeatCount(data.getInt("discussid"));
            reply.setRemark(data.getString("content"));
            reply.setEmptySeats(data.getString("from_name"));
            reply.setMode(data.getString("from_tel"));
            reply.setRoute(data.getString("to_name"));
            reply.setStartTime(data.getString("to_tel"));
            // The reply always goes onto the first entry of discussList, and then the whole list
            // is handed back to the adapter.
            activity.discussList.get(0).getReplyList().add(reply);
            activity.commentAdapter.setDiscusses(activity.discussList);
            activity.commentAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

}
