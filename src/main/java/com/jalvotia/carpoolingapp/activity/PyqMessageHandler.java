/*
 * Drives replying in PersonalPyqActivity. Message 0x1000 opens the reply bar, focuses the edit,
 * schedules the keyboard, records the target item and reply from the message data, sets the hint
 * and wires the send button; message 0x1002 rebuilds a PyPyqReply2 from the data, appends it to
 * the item at "position" and refreshes the adapter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

class PyqMessageHandler extends Handler {

    final PersonalPyqActivity activity;

    PyqMessageHandler(PersonalPyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0x1000:
                activity.replyVisible = true;
                activity.replyLayout.setVisibility(View.VISIBLE);
                activity.replyEdit.setFocusable(true);
                activity.replyEdit.setFocusableInTouchMode(true);
                activity.replyEdit.requestFocus();
                // Saved for ScrollPositionListener, which subtracts it from the scroll top.
                activity.replyLayoutHeight = activity.replyLayout.getHeight();
                ShowKeyboardTask3 task3 = new ShowKeyboardTask3(this);
                // The keyboard is shown 300 ms later, after the edit has requested focus.
                postDelayed(task3, 300);

                Bundle b = msg.getData();
                // Bundle.getInt yields 0 for a missing key, so absent positions target item 0 and
                // its first reply.
                activity.replyPosition = b.getInt("position");
                activity.replySubPosition = b.getInt("subposition");

                // Static copies read by ScrollPositionListener.
                PersonalPyqActivity.replyIndex = activity.replyPosition;
                PersonalPyqActivity.replySubIndex = activity.replySubPosition;

                // A subposition of 0 or more answers that reply; a negative value comments on the
                // item itself.
                if (activity.replySubPosition >= 0) {
                    PyPyq pyq = PersonalPyqActivity.pyqList.get(activity.replyPosition);
                    String name = ((PyPyqReply2) pyq.getReplyList().get(activity.replySubPosition)).getFrom_name();
                    // Falls back to the author's tel when the name is null or empty.
                    if (TextUtils.isEmpty(name))
                        name = ((PyPyqReply2) pyq.getReplyList().get(activity.replySubPosition)).getFrom_tel();
                    activity.replyEdit.setHint("回复：" + name);
                } else {
                    activity.replyEdit.setHint("评论：");
                }

                // Rebound on each 0x1000; the listener reads the activity's positions when
                // clicked, not these local values.
                activity.sendButton.setOnClickListener(new SendReplyClickListener2(this));

                break;
            case 0x1002:
                b = msg.getData();
                PyPyqReply2 reply = new PyPyqReply2();
                reply.setPyq_id(b.getInt("pyq_id"));
                reply.setContent(b.getString("content"));
                reply.setFrom_name(b.getString("from_name"));
                reply.setFrom_tel(b.getString("from_tel"));
                reply.setTo_name(b.getString("to_name"));
                reply.setTo_tel(b.getString("to_tel"));
                // The reply is appended to the moment at "position", which the adapter's own list
                // holds as well.
                PersonalPyqActivity.pyqList.get(b.getInt("position")).getReplyList().add(reply);
                activity.pyqAdapter.notifyDataSetChanged();
                break;
        }
    }
}
