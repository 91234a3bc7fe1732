package com.jalvotia.carpoolingapp.activity;

import com.easemob.applib.controller.HXSDKHelper;

/**
 * Calls notifyForRecevingEvents on its own thread instead of the connection callback thread.
 */
class SyncEventsThread extends Thread{
    private final ConnectionListener connectionListener;

    SyncEventsThread(ConnectionListener connectionListener){
        this.connectionListener = connectionListener;
    }

    @Override
    public void run(){
        // 直接notify.
        HXSDKHelper.getInstance().notifyForRecevingEvents();
    }
}
