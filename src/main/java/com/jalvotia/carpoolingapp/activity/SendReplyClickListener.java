/*
 * Send button handler installed by CommentDetailHandler. It checks the reply text, then calls
 * publishReply with the sender and a recipient chosen from the current reply target.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class SendReplyClickListener implements View.OnClickListener {
    final CommentDetailHandler handler;

    SendReplyClickListener(CommentDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        String content = handler.activity.replyInput.getText().toString().trim();
        // The text is trimmed only for this check, so whitespace-only input shows the empty-reply
        // toast, while the untrimmed text is what gets sent.
        if (content.length() > 0) {
            // A lastReplyIndex below 0 addresses the discussion author (issuetel and nickname).
            // Otherwise it addresses the author of that reply, read from getMode and
            // getEmptySeats, the same fields the hint used.
            if (handler.activity.lastReplyIndex < 0) {
                handler.activity.publishReply(
                        handler.activity.userTel,
                        handler.activity.discuss.getIssuetel(),
                        handler.activity.userNickname,
                        handler.activity.discuss.getNickname(),
                        handler.activity.replyInput.getText().toString(),
                        handler.activity.discuss.getId().intValue());
            } else {
                RouteInfo reply = handler.activity.discuss.getReplyList()
                        .get(handler.activity.lastReplyIndex);

                handler.activity.publishReply(handler.activity.userTel,
                        reply.getMode(),
                        handler.activity.userNickname,
                        reply.getEmptySeats(),
                        handler.activity.replyInput.getText().toString(),
                        handler.activity.discuss.getId().intValue());
            }
        } else {
            CommonUtil.showToast(handler.activity.activityContext, "回复内容不能为空！");
        }
    }

}
