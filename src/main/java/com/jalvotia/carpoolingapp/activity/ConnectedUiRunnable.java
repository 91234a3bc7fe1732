package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class ConnectedUiRunnable implements  Runnable{
    private final ConnectionListener connectionListener;

    ConnectedUiRunnable(ConnectionListener connectionListener){
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        // Message 4098 asks the chat history page to refresh. It is skipped while that page has no
        // handler.
        if(ChatAllHistoryFragment.mhandler != null)
            ChatAllHistoryFragment.mhandler.sendEmptyMessage(4098);
    }
}
