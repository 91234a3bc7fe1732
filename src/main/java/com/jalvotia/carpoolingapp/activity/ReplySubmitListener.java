/*
 * Sends the text in PyqActivity's reply box when the send button is pressed. It reads position and
 * subposition, which PyqMessageHandler2 case 4096 set, to find the post in carpoolPosts or
 * pyqPosts, depending on the checked tab. A negative subposition addresses the post's issuer;
 * otherwise it addresses the author of the reply at that subposition. The request goes through
 * activity.sendReply, and ReplyResponseHandler2 handles its answer.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyqLocationHolder;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class ReplySubmitListener implements View.OnClickListener {
    final PyqMessageHandler2 handler;

    ReplySubmitListener(PyqMessageHandler2 pyqmessagehandler2) {
        handler = pyqmessagehandler2;
    }

    @Override
    public void onClick(View view) {
        // Disabled before any check. Only ReplyResponseHandler2, a new 4096 message or an empty
        // reply enables it again.
        handler.activity.replySendButton.setEnabled(false);
        // The tab is checked again on each click rather than taken from when the box opened.
        if (handler.activity.firstTabRadio.isChecked()) {
            // The post is looked up before the text is checked, so position must be a valid
            // carpoolPosts index even for an empty reply.
            final PyqLocationHolder holder1 = (PyqLocationHolder) PyqActivity.carpoolPosts
                    .get(handler.activity.position);
            //如果长度为0代表没填写回复
            if (handler.activity.replyInput.getText().toString().trim().length() > 0)
                if (handler.activity.subposition < 0)
                    //回复PYq内容
                    handler.activity.sendReply(
                            handler.activity.userTel,
                            holder1.getPyq().getIssuertel(),
                            handler.activity.userNickname,
                            holder1.getPyq().getNickname(),
                            handler.activity.replyInput.getText().toString(),
                            holder1.getPyq().getId().intValue(), 0);
                    //回复评论内容
                else
                    handler.activity.sendReply(
                            handler.activity.userTel,
                            holder1.getPyq().getReplyList()
                                    .get(handler.activity.subposition)
                                    .getFrom_tel(),
                            handler.activity.userNickname,
                            holder1.getPyq().getReplyList()
                                    .get(handler.activity.subposition)
                                    .getFrom_name(),
                            handler.activity.replyInput.getText().toString(),
                            holder1.getPyq().getId().intValue(), 0);
            else {
                // Empty means only whitespace: "  " trims to length 0 and ends up here, while " hi
                // " passes and is sent untrimmed.
                CommonUtil.showToast(handler.activity.context, "回复内容不能为空！");
                // Re-enabled here because no request was made, so no response handler will do it.
                handler.activity.replySendButton.setEnabled(true);
            }
        } else {
            // Second tab: the list holds PyPyq items directly, and sendReply gets 1 as its last
            // argument instead of 0.
            final PyPyq pyq = (PyPyq) PyqActivity.pyqPosts
                    .get(handler.activity.position);
            // Same empty-text rule and recipient choice as the first tab.
            if (handler.activity.replyInput.getText().toString().trim().length() > 0)
                if (handler.activity.subposition < 0)
                    handler.activity.sendReply(
                            handler.activity.userTel,
                            pyq.getIssuertel(),
                            handler.activity.userNickname,
                            pyq.getNickname(),
                            handler.activity.replyInput
                                    .getText()
                                    .toString(),
                            ((PyPyq) (pyq)).getId().intValue(),
                            1);
                else
                    handler.activity.sendReply(
                            handler.activity.userTel,
                            pyq.getReplyList()
                                    .get(
                                            handler.activity.subposition)
                                    .getFrom_tel(),
                            handler.activity.userNickname,
                            pyq.getReplyList()
                                    .get(
                                            handler.activity.subposition)
                                    .getFrom_name(),
                            handler.activity.replyInput
                                    .getText()
                                    .toString(),
                            ((PyPyq) (pyq)).getId().intValue(), 1);
            else {
                CommonUtil.showToast(handler.activity.context,
                        "回复内容不能为空！");
                handler.activity.replySendButton.setEnabled(true);
            }
        }
    }
}
