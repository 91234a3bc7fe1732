/*
 * Handles the HTTP reply to an image delete request from BigImageActivity. A body of exactly
 * "success" shows a success toast and closes the activity; any other body, or a failed request,
 * shows a failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

//图片删除
class DeleteResponseHandler extends AsyncHttpResponseHandler {
    final BigImageActivity activity;
    
    DeleteResponseHandler(BigImageActivity paramBigImageActivity)
    {
      activity = paramBigImageActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // A null body on a successful request shows nothing and leaves the activity open.
        if (response != null) {
            if ("success".equals(new String(response))) {
                ToastUtil.show(activity,"删除成功...");
                activity.finish();
            } else {
                ToastUtil.show(activity,"删除失败...");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
        ToastUtil.show(activity,"删除失败...");
    }
}
