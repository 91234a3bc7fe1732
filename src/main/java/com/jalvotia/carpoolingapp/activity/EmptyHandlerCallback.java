/*
 * Callback for HomeBannerFragment's static handler; returning false lets every message fall
 * through to the Handler's own handleMessage.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

class EmptyHandlerCallback implements Handler.Callback {
    final HomeBannerFragment fragment;

    EmptyHandlerCallback(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
