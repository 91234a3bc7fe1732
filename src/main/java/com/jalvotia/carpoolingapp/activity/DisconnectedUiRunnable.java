package com.jalvotia.carpoolingapp.activity;

import com.easemob.chatuidemo.activity.ChatAllHistoryFragment;

class DisconnectedUiRunnable implements Runnable{
    private final ConnectionListener connectionListener;
    private final int errorCode;

    DisconnectedUiRunnable(ConnectionListener connectionListener, int errorCode){
        this.connectionListener = connectionListener;
        this.errorCode = errorCode;
    }
    @Override
    public void run() {
        // Error -1014 shows the conflict dialog. Any other error sends 4097 to the chat history
        // page instead.
        if (errorCode == -1014) {
            connectionListener.pager.showConflictDialog();
        } else {
            // 更新界面
            if(ChatAllHistoryFragment.mhandler != null)
                ChatAllHistoryFragment.mhandler.sendEmptyMessage(4097);
        }
    }
}
