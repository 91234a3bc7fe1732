/*
 * Send-button handler installed when reply mode opens, and it always reads the first item in
 * pyqList. If the trimmed input is non-empty, it calls publishReply with the current user as
 * sender. A negative lastReplyIndex addresses the item's issuer; otherwise the reply goes to the
 * author of that entry in the item's reply list. Empty input only shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.util.CommonUtil;

/**
 * 添加监听
 * 
 */
class ReplySendListener implements View.OnClickListener {
	final NoticeHandler handler;

	ReplySendListener(NoticeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		PyPyq pyq = this.handler.activity.pyqList.get(0);
		if (this.handler.activity.replyInput.getText().toString().trim()
				.length() > 0) {// 输入内容不能为空
			if (this.handler.activity.lastReplyIndex < 0) {// 回复主评论
				this.handler.activity.publishReply(
						this.handler.activity.userTel, pyq.getIssuertel(),
						this.handler.activity.userNickname,
						pyq.getNickname(),
						this.handler.activity.replyInput.getText().toString(),
						pyq.getId());
			} else {
				// 回复按钮被点击
				PyPyqReply2 clickReply = pyq.getReplyList().get(
						this.handler.activity.lastReplyIndex);
				this.handler.activity.publishReply(
						this.handler.activity.userTel,
						clickReply.getFrom_tel(),
						this.handler.activity.userNickname,
						clickReply.getFrom_name(),
						this.handler.activity.replyInput.getText().toString(),
						pyq.getId());
			}
		} else {
			CommonUtil.showToast(this.handler.activity.context, "回复内容不能为空！");
		}
	}
}
