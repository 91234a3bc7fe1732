/*
 * Main-thread handler that runs the comment screen's reply box. Message 0 opens the box for the
 * entry named by the bundle's position and subposition. It records that target on the activity and
 * in CommentActivity's static fields, schedules the keyboard, sets a hint and binds the send
 * button. Message 1 hides the box. Message 4099 moves the queued JSON strings in
 * FragmentBottomTabPager.groupNames into CommentActivity.discussCache, then sends 4100 to
 * FragmentBottomTabPager and 4103 to ProfileFragment.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.bean.RouteInfo;

/**
 * 回复消息处理handler
 * @ClassName: CommentReplyHandler
 */
class CommentReplyHandler extends Handler {

    final CommentActivity activity;

    CommentReplyHandler(CommentActivity commentActivity) {
        super();
        this.activity = commentActivity;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.replyShown = true;
			activity.replyLayout.setVisibility(View.VISIBLE);
			activity.replyInput.setFocusable(true);
			activity.replyInput.setFocusableInTouchMode(true);
			activity.replyInput.requestFocus();
			Bundle bundle = msg.getData();
			// A key missing from the bundle reads as 0, Bundle.getInt's default.
			activity.replyPosition = bundle.getInt("position");
			activity.replySubPosition = bundle.getInt("subposition");
			// The static copies let code outside this activity instance read which entry is being
			// answered.
			CommentActivity.replyIndex = activity.replyPosition;
			CommentActivity.replySubIndex = activity.replySubPosition;
			CommentActivity.replyLayoutHeight = activity.replyLayout.getHeight();

            // ShowKeyboardTask runs on this same handler 300 ms later, after the focus request
            // above.
            postDelayed(new ShowKeyboardTask(this), 300);

			// Tab 0 reads discussList and tab 1 reads replyList. A subposition of 0 or more names
			// one reply inside the discussion, so the hint shows that reply's nickname, or its
			// phone number when the nickname is empty. For example, tab 0 with position 2 and
			// subposition 1 uses discussList[2].replyList[1].
			if (activity.tabHost.getCurrentTab() == 0 && activity.replySubPosition >= 0) {
                PyDiscuss discuss = CommentActivity.discussList.get(activity.replyPosition);
                String replyDisplayName = ((RouteInfo) discuss.getReplyList().get(activity.replySubPosition))
                        .getNickname();
                if (TextUtils.isEmpty(replyDisplayName)){
                    replyDisplayName = ((RouteInfo) discuss.getReplyList().get(activity.replySubPosition)).getTel();
                }
				activity.replyInput.setHint("回复："+replyDisplayName);
			}
			else if (1 == activity.tabHost.getCurrentTab() && activity.replySubPosition >= 0) {
                PyDiscuss discuss = CommentActivity.replyList.get(activity.replyPosition);
                String replyDisplayName = ((RouteInfo) discuss.getReplyList().get(activity.replySubPosition))
                        .getNickname();
                if (TextUtils.isEmpty(replyDisplayName)){
                    replyDisplayName = ((RouteInfo) discuss.getReplyList().get(activity.replySubPosition)).getTel();
                }
                activity.replyInput.setHint("回复："+replyDisplayName);
			}else{
				// Reached for a negative subposition, which answers the discussion itself, or for
				// a tab other than 0 and 1.
				activity.replyInput.setHint("评论：");
			}
			// Set again on every open. The listener reads replyPosition and replySubPosition when
			// clicked.
			activity.sendButton.setOnClickListener(new ReplySendClickListener(this));
			break;
		case 1:
			activity.replyShown = false;
			activity.replyLayout.setVisibility(View.GONE);
			break;
        // Each queued string must be PyDiscuss JSON. Clearing groupNames after the loop keeps the
        // same strings from being parsed again on the next 4099.
        case 4099:		//刷新列表
            activity.refreshing = false;
            for (String json : FragmentBottomTabPager.groupNames) {
                PyDiscuss discuss = JSON.parseObject(json, PyDiscuss.class);
                CommentActivity.discussCache.add(discuss);
            }
            activity.noticeCountView.setVisibility(View.VISIBLE);
            FragmentBottomTabPager.groupNames.clear();
            // Both notifications are sent only after the cache is filled and the queue is emptied.
            Message message = FragmentBottomTabPager.messageHandler.obtainMessage();
            message.what = 4100;
            FragmentBottomTabPager.messageHandler.sendMessage(message);
            Message message1 = ProfileFragment.updateHandler.obtainMessage();
            message1.what = 4103;
            ProfileFragment.updateHandler.sendMessage(message1);
            break;
		default:
			break;
		}
	}
}
