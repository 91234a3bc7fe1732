/*
 * Handles the reply to submitting trip push information. Both outcomes close the shared progress
 * dialog first. A body of exactly "true" opens FragmentBottomTabPager, and any other body or a
 * failed request shows a network-error toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import org.apache.http.Header;

class SubmitInfoHandler extends AsyncHttpResponseHandler {

    final GoRightNowActivity activity;

    SubmitInfoHandler(GoRightNowActivity goRightNowActivity) {
        this.activity = goRightNowActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The error body is logged only when there is one.
        if (responseBody != null) {
            Log.e("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        CommonUtil.dismissProgressDialog();
        Toast.makeText(this.activity, "推送信息提交失败!请检查网络连接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (responseBody != null) {
            LogUtil.info("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(responseBody));
        }
        CommonUtil.dismissProgressDialog();
        // A null body, an empty body or any text other than "true" counts as failure despite the
        // success status.
        if (responseBody != null && "true".equals(new String(responseBody))) {
            Intent intent = new Intent(this.activity, FragmentBottomTabPager.class);
            this.activity.startActivity(intent);
        } else {
            CommonUtil.showToast(this.activity, "推送信息提交失败！请检查网络连接");
        }
    }
}
