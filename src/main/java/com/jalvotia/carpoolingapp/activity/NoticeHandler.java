/*
 * Main-thread handler for the comment screen, with two message cases. One opens reply mode: it
 * shows and focuses the reply box, schedules the keyboard 300 ms later, picks an input hint and
 * wires the send button to ReplySendListener. The other is posted by ReplyCallback; it builds a
 * PyPyqReply2 from the message data, appends it to the first item of pyqList and refreshes the
 * adapter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

class NoticeHandler extends Handler {
	final NewNoticePyqActivity activity;

	NoticeHandler(NewNoticePyqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4096:
			// 开始回复模式
			this.activity.replyMode = true;
			// 显示回复输入框
			this.activity.replyBox.setVisibility(View.VISIBLE);
			this.activity.replyInput.setFocusable(true);
			this.activity.replyInput.setFocusableInTouchMode(true);
			this.activity.replyInput.requestFocus();
			// The box height is kept in sizeHint for ListScrollListener to offset the list.
			this.activity.sizeHint = this.activity.replyBox.getHeight();
			// The keyboard is requested later, after the focus request above.
			postDelayed(new ShowKeyboardTask2(this), 300);

			Bundle replyBundle = msg.getData();

			// A lastReplyIndex of 0 or more targets an existing reply, and the author's nickname
			// comes from the message data; a negative one means a plain comment.
			NewNoticePyqActivity.replySubIndex = this.activity.lastReplyIndex;
			if (this.activity.lastReplyIndex >= 0) {
				String replyNickname = replyBundle.getString("nickname");
				this.activity.replyInput.setHint("回复：" + replyNickname);
			} else {
				this.activity.replyInput.setHint("评论：");
			}
			this.activity.sendButton.setOnClickListener(new ReplySendListener(
					this));
			break;
		case 4098:
			Bundle bundle = msg.getData();
			PyPyqReply2 reply = new PyPyqReply2();
			reply.setPyq_id(bundle.getInt("pyq_id"));
			reply.setContent(bundle.getString("content"));
			reply.setFrom_name(bundle.getString("from_name"));
			reply.setFrom_tel(bundle.getString("from_tel"));
			reply.setTo_name(bundle.getString("to_name"));
			reply.setTo_tel(bundle.getString("to_tel"));
			// The reply is added to the first entry of pyqList; the position keys in the message
			// are not read here.
			this.activity.pyqList.get(0).getReplyList().add(reply);
			this.activity.pyqAdapter.setItems3(this.activity.pyqList);
			this.activity.pyqAdapter.notifyDataSetChanged();
			break;
		}
	}
}
