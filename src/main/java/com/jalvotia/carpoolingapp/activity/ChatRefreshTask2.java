/*
 * Refreshes chat UI after a group change. It updates the unread badge on the listener's pager,
 * messages the chat history list through its static handler if one is set, and reloads the groups
 * screen when that screen is on top.
 */
package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;

/**
 * 更新群聊信息的任务及通知
 *
 */
class ChatRefreshTask2 implements Runnable {

    final GroupChangeListener listener;

    ChatRefreshTask2(GroupChangeListener groupChangeListener) {
        this.listener = groupChangeListener;
    }

    @Override
    public void run() {
        this.listener.pager.updateMessageBadge();
        // The static handler may be null, and then the message is skipped.
        if (ChatAllHistoryFragment.mhandler != null) {
            ChatAllHistoryFragment.mhandler.sendEmptyMessage(4098);
        }
        // Class names are compared so GroupsActivity.instance is only touched while that activity
        // is the top one.
        if (CommonUtils.getTopActivity(this.listener.pager).equals(GroupsActivity.class.getName())) {
            GroupsActivity.instance.onResume();
        }
    }
}
