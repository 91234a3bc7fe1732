/*
 * Receives Umeng custom messages for MyApplication and hands each one to a PushBroadcastRunnable
 * on the main thread.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    final MyApplication owner;

    PushMessageHandler(MyApplication myApplication) {
        this.owner = myApplication;
    }

    /**
     * 自定义消息的回调方法
     * */
    @Override
    public void dealWithCustomMessage(Context context, final UMessage msg) {
        // A Handler on the application's main looper moves the broadcast onto the main thread,
        // whatever thread Umeng calls back on; a new Handler is made for each message.
        Handler handler = new Handler(owner.getMainLooper());
        handler.post(new PushBroadcastRunnable(this, msg));
    }
}
