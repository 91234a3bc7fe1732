/*
 * Sets activity.rotateText from the message code: what 0 shows "我是乘客" and any other value shows
 * "我是车主".
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

class RoleTextHandler extends Handler {

    final PersonInMapActivity activity;

    RoleTextHandler(PersonInMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every non-zero code, not only 1, selects the second label.
        if (msg.what == 0) {
            activity.rotateText.setText("我是乘客");
        } else {
            activity.rotateText.setText("我是车主");
        }
    }
}
