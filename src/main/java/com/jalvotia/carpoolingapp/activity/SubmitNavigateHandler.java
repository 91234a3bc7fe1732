/*
 * Handles a submit reply like SubmitInfoHandler, but without toasts. The progress dialog is closed
 * in every case, and only a body of exactly "true" opens FragmentBottomTabPager.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class SubmitNavigateHandler extends AsyncHttpResponseHandler {

    final GoRightNowActivity activity;

    SubmitNavigateHandler(GoRightNowActivity goRightNowActivity) {
        this.activity = goRightNowActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        // No message is shown, so on failure the user only sees the dialog close and stays on the
        // current screen.
        CommonUtil.dismissProgressDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null) {
            LogUtil.info("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        CommonUtil.dismissProgressDialog();
        // Any other body, including null, leaves the user on this screen without a message.
        if (responseBody != null && "true".equals(new String(responseBody))) {
            Intent intent = new Intent(this.activity, FragmentBottomTabPager.class);
            this.activity.startActivity(intent);
        }
    }
}
