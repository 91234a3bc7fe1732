package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;

class InvitationAcceptedRunnable implements Runnable {
    final GroupChangeListener listener;

    InvitationAcceptedRunnable(GroupChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the UI thread: badge first, then a chat history refresh (4098), then
        // GroupsActivity if it is on top.
        listener.pager.updateMessageBadge();

        if(ChatAllHistoryFragment.mhandler != null)
            ChatAllHistoryFragment.mhandler.sendEmptyMessage(4098);

        if(CommonUtils.getTopActivity(listener.pager).equals(GroupsActivity.class.getName())){
            GroupsActivity.instance.onResume();
        }
    }
}
