/*
 * Sends the reply edit's text through publishReply when it is not blank, addressed to the targeted
 * PyPyq item's issuer, or to a reply's author when replySubPosition is 0 or more, and shows a
 * toast when the text is blank.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class SendReplyClickListener2 implements View.OnClickListener {

    final PyqMessageHandler outer;

    SendReplyClickListener2(PyqMessageHandler handler) {
        this.outer = handler;
    }

    @Override
    public void onClick(View v) {
        // replyPosition must be a valid pyqList index here, even when the text turns out to be
        // blank.
        PyPyq pyq = PersonalPyqActivity.pyqList.get(outer.activity.replyPosition);
        // Blank means empty after trim; the text sent is the untrimmed original.
        if (outer.activity.replyEdit.getText().toString().trim().length() > 0) {
            if (outer.activity.replySubPosition < 0)
                outer.activity.publishReply(outer.activity.userTel,
                        pyq.getIssuertel(), outer.activity.userNickname, pyq.getNickname(),
                        outer.activity.replyEdit.getText().toString(), pyq.getId(),
                        1);
            else {
                PyPyqReply2 reply = (PyPyqReply2) pyq.getReplyList()
                        .get(outer.activity.replySubPosition);
                outer.activity.publishReply(
                        outer.activity.userTel, reply.getFrom_tel(), outer.activity.userNickname,
                        reply.getFrom_name(), outer.activity.replyEdit.getText().toString(),
                        pyq.getId(), 1);
            }
        } else {
            CommonUtil.showToast(outer.activity.context, "回复内容不能为空！");
        }
    }
}
