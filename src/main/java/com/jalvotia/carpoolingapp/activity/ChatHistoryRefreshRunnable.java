package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class ChatHistoryRefreshRunnable implements Runnable {
    private final FragmentBottomTabPager pager;

    ChatHistoryRefreshRunnable(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void run() {
        // The badge updates first. The chat history page is refreshed only if its handler is set.
        pager.updateMessageBadge();

        if(ChatAllHistoryFragment.mhandler != null)
            ChatAllHistoryFragment.mhandler.sendEmptyMessage(0);
    }
}
