/*
 * Main-thread message hub for PyqActivity's reply and notice UI, keyed by message.what. 4096 opens
 * the reply box for the post or reply at the bundle's position and subposition and records both in
 * the activity and in PyqActivity's static indexes; 4097 and 4098 append a confirmed reply to a
 * post in carpoolPosts or pyqPosts and refresh that adapter; 4099 records a pushed notice as
 * unread; 4100 clears the unread state and notifies two other handlers. A reply passes through
 * 4096, then ReplySubmitListener, then ReplyResponseHandler2, which posts 4097 or 4098 back here.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalvotia.carpoolingapp.bean.NoticePyqMsg;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;
import com.jalvotia.carpoolingapp.bean.PyqLocationHolder;

class PyqMessageHandler2 extends Handler {
    final PyqActivity activity;

    PyqMessageHandler2(PyqActivity pyqactivity) {
        activity = pyqactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 4096: { //显示回复消息框
                activity.isReplying = true;
                activity.replyLayout.setVisibility(View.VISIBLE);
                activity.replyInput.setFocusable(true);
                activity.replyInput.setFocusableInTouchMode(true);
                activity.replyInput.requestFocus();
                // Recorded for PyqScrollListener, which subtracts it from the new layout height.
                activity.replyLayoutHeight = activity.replyLayout.getHeight();
                postDelayed(new ShowKeyboardTask4(this), 300L);
                final Bundle bundle3 = message.getData();
                activity.position = bundle3.getInt("position");
                activity.subposition = bundle3.getInt("subposition");

                // Copied into static fields that PyqScrollListener reads to keep this row in view
                // once the layout shrinks.
                PyqActivity.replyIndex = activity.position;
                PyqActivity.replySubIndex = activity.subposition;
                String fromname;
                // A subposition of 0 or more means a reply to an existing reply, so the hint names
                // that reply's author; a negative one means a comment on the post itself.
                if (activity.firstTabRadio.isChecked() && activity.subposition >= 0) {
                    //有子节点点击时候
                    final PyqLocationHolder holder3 = PyqActivity.carpoolPosts.get(activity.position);

                    fromname = holder3.getPyq().getReplyList()
                            .get(activity.subposition).getFrom_name();
                    // TextUtils.isEmpty covers both null and "", so the hint falls back to the
                    // author's phone number whenever no name was stored.
                    fromname = TextUtils.isEmpty(fromname) ? holder3.getPyq()
                            .getReplyList().get(activity.subposition)
                            .getFrom_tel() : fromname;

                    activity.replyInput.setHint("回复：" + fromname);
                } else if (activity.secondTabRadio.isChecked() && activity.subposition >= 0) {
                    //有子节点点击时候
                    final PyPyq holder3 = PyqActivity.pyqPosts.get(activity.position);

                    fromname = holder3.getReplyList()
                            .get(activity.subposition).getFrom_name();
                    fromname = TextUtils.isEmpty(fromname) ? holder3
                            .getReplyList().get(activity.subposition)
                            .getFrom_tel() : fromname;
                    activity.replyInput.setHint("回复：" + fromname);
                } else {
                    activity.replyInput.setHint("评论：");
                }


                // The button is enabled on every open and given a fresh ReplySubmitListener bound
                // to this handler.
                activity.replySendButton.setEnabled(true);
                activity.replySendButton
                        .setOnClickListener(new ReplySubmitListener(this));
                break;
            }
            case 4097: {
                final Bundle bundle = message.getData();
                PyPyqReply2 reply = new PyPyqReply2();
                reply.setPyq_id(bundle.getInt("pyq_id"));
                reply.setContent(bundle.getString("content"));
                reply.setFrom_name(bundle.getString("from_name"));
                reply.setFrom_tel(bundle.getString("from_tel"));
                reply.setTo_name(bundle.getString("to_name"));
                reply.setTo_tel(bundle.getString("to_tel"));
                // The position indexes carpoolPosts, which PyqListResponseHandler2 keeps in step
                // with carpoolAdapter, so the new reply appears once notifyDataSetChanged runs.
                PyqActivity.carpoolPosts.get(bundle.getInt("position"))
                        .getPyq().getReplyList().add(reply);
                activity.carpoolAdapter.notifyDataSetChanged();
                break;
            }
            case 4098: { //second frag
                final Bundle bundle = message.getData();
                PyPyqReply2 reply = new PyPyqReply2();
                reply.setPyq_id(bundle.getInt("pyq_id"));
                reply.setContent(bundle.getString("content"));
                reply.setFrom_name(bundle.getString("from_name"));
                reply.setFrom_tel(bundle.getString("from_tel"));
                reply.setTo_name(bundle.getString("to_name"));
                reply.setTo_tel(bundle.getString("to_tel"));
                // Same as 4097 but against pyqPosts and pyqAdapter, where items are PyPyq with no
                // holder around them.
                PyqActivity.pyqPosts.get(bundle.getInt("position"))
                        .getReplyList().add(reply);
                activity.pyqAdapter.notifyDataSetChanged();
                break;
            }
            case 4099:
                // Pushes arriving while the activity is not resumed are dropped; obj must be the
                // notice JSON string.
                if (activity.isResumed) {
                    //收到消息推送,消息未读
                    String response = (String) message.obj;
                    // The raw JSON string serves as the unread id; setting openedNotices to false
                    // meets one of the two conditions PyqListResponseHandler2 checks to keep the
                    // badge visible.
                    activity.unreadIds.add(response);
                    NoticePyqMsg noticePyqMsg = JSON.parseObject(response, NoticePyqMsg.class);
                    PyqActivity.noticeMessages.add(noticePyqMsg);
                    activity.openedNotices = false;
                    activity.noticeBadge.setVisibility(View.VISIBLE);
                }
                break;
            case 4100:
                activity.noticeBadge.setVisibility(View.GONE);
                //点了通知点
                if (FragmentBottomTabPager.contactNames != null) {
                    FragmentBottomTabPager.contactNames.clear();

                }
                if (FragmentBottomTabPager.messageHandler != null) {
                    // This 4098 is a code those handlers define, separate from case 4098 above.
                    Message msg = FragmentBottomTabPager.messageHandler.obtainMessage();
                    msg.what = 4098;
                    FragmentBottomTabPager.messageHandler.sendMessage(msg);
                }
                if (NotificationFragment.handler != null) {
                    Message msg = NotificationFragment.handler.obtainMessage();
                    msg.what = 4098;
                    NotificationFragment.handler.sendMessage(msg);
                }
                activity.unreadIds.clear();
                break;
        }
    }
}//End Class
