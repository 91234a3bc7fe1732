/*
 * Send action for the reply box. It takes the discussion at replyPosition from discussList on tab
 * 0, or from replyList on any other tab. It refuses blank text with a toast, and otherwise calls
 * publishReply with the user as sender and either the discussion's issuer or one reply's author as
 * recipient.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class ReplySendClickListener implements View.OnClickListener {

    final CommentReplyHandler handler;

    ReplySendClickListener(CommentReplyHandler commentReplyHandler) {
        this.handler = commentReplyHandler;
    }

    @Override
    public void onClick(View v) {
        if (0 == handler.activity.tabHost.getCurrentTab()){
            // replyPosition and replySubPosition were set by CommentReplyHandler when the box was
            // opened.
            PyDiscuss py = CommentActivity.discussList.get(handler.activity.replyPosition);
            // Blank means empty after trim, but the untrimmed text is what gets sent.
            if (handler.activity.replyInput.getText().toString().trim().length() > 0){
                // A negative replySubPosition targets the discussion's issuer. Otherwise it targets
                // the author of that reply.
                if (handler.activity.replySubPosition < 0){
                    handler.activity.publishReply(handler.activity.userTel, py.getIssuetel(), handler.activity.userNickname, py.getNickname(),handler.activity.replyInput.getText().toString(), py.getId().intValue());
                }
                else{
                    RouteInfo ri = (RouteInfo) py.getReplyList().get(handler.activity.replySubPosition);
                    handler.activity.publishReply(handler.activity.userTel, ri.getTel(), handler.activity.userNickname, ri.getNickname(), handler.activity.replyInput.getText().toString(), py.getId().intValue());
                }
            }else{
                CommonUtil.showToast(handler.activity.context, "回复内容不能为空！");
            }
        }else{
            // On these tabs an empty sender nickname falls back to userTel, and when replying to
            // the issuer an empty issuer nickname falls back to the issuer's phone. A reply
            // author's nickname is passed as is. Tab 0 passes all nicknames unchanged.
            PyDiscuss py = CommentActivity.replyList.get(handler.activity.replyPosition);
            if (handler.activity.replyInput.getText().toString().trim().length() > 0){
                if (handler.activity.replySubPosition < 0){
                    handler.activity.publishReply(handler.activity.userTel, py.getIssuetel(), handler.activity.userNickname.trim().length() == 0?handler.activity.userTel:handler.activity.userNickname, py.getNickname().trim().length() == 0?py.getIssuetel():py.getNickname(), handler.activity.replyInput.getText().toString(), py.getId().intValue());
                }
                else{
                    RouteInfo ri = (RouteInfo) py.getReplyList().get(handler.activity.replySubPosition);
                    handler.activity.publishReply(handler.activity.userTel, ri.getTel(), handler.activity.userNickname.trim().length() == 0?handler.activity.userTel:handler.activity.userNickname, ri.getNickname(), handler.activity.replyInput.getText().toString(), py.getId().intValue());
                }
            }else{
                CommonUtil.showToast(handler.activity.context, "回复内容不能为空！");
            }
        }
    }
}
