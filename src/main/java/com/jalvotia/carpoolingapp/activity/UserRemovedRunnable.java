package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;
import com.easemob.chatuidemo.activity.GroupsActivity;
import com.easemob.chatuidemo.utils.CommonUtils;

class UserRemovedRunnable implements Runnable {
    final GroupChangeListener listener;

    UserRemovedRunnable(GroupChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // Any exception from these steps is caught and ignored, so a failure ends the refresh
        // early with no error shown.
        try {
            listener.pager.updateMessageBadge();

            if(ChatAllHistoryFragment.mhandler != null)
                ChatAllHistoryFragment.mhandler.sendEmptyMessage(4098);

            if(CommonUtils.getTopActivity(listener.pager).equals(GroupsActivity.class.getName())){
                GroupsActivity.instance.onResume();
            }
        } catch (Exception e) {
        }
    }
}
