/*
 * Handles the server reply to publishing a comment on a PyPyq item. The constructor copies the
 * activity's reply positions, and a body of exactly "true" packs them with the reply fields into a
 * Bundle, sends it as 0x1002 to PersonalPyqActivity's static handler, clears and hides the reply
 * bar and hides the keyboard. Any other body, including null, and any network failure show a
 * failure toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class PyqReplyResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final PersonalPyqActivity activity;

    private final String fromTel;

    private final String toTel;

    private final String fromName;

    private final String toName;

    private final String content;

    private final int pyqId;

    private final int replyPosition;

    private final int replySubPosition;

    PyqReplyResponseHandler(PersonalPyqActivity activity, String fromTel, String toTel, String fromName, String toName,
                            String content, int pyqId) {
        super();
        this.activity = activity;
        this.fromTel = fromTel;
        this.toTel = toTel;
        this.fromName = fromName;
        this.toName = toName;
        this.content = content;
        this.pyqId = pyqId;
        // Example: if this handler is built with replyPosition 3 and a later 0x1000 sets the
        // activity field to 5, the reply is still appended to item 3.
        this.replyPosition = activity.replyPosition;
        this.replySubPosition = activity.replySubPosition;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only the exact body "true" counts as success; a null body falls through to the failure
        // toast.
        if (responseBody != null && "true".equals(new String(responseBody))) {
            Bundle reply = new Bundle();
            // Positions are read from the activity when the reply was sent, not when the response
            // arrives.
            reply.putInt("position", replyPosition);
            reply.putInt("subposition", replySubPosition);
            reply.putString("from_tel", fromTel);
            reply.putString("to_tel", toTel);
            reply.putString("from_name", fromName);
            reply.putString("to_name", toName);
            reply.putString("content", content);
            reply.putInt("pyq_id", pyqId);
            // The append goes through message 0x1002 on the static handler, not a direct list
            // change.
            // The handler is gone once the screen that sent the reply is closed.
            if (PersonalPyqActivity.handler != null) {
                Message msg2 = PersonalPyqActivity.handler.obtainMessage();
                msg2.what = 0x1002;
                msg2.setData(reply);
                msg2.sendToTarget();
            }
            // The reply bar is cleared and hidden even when the handler is null and nothing is
            // appended.
            activity.replyEdit.setText("");
            activity.replyLayout.setVisibility(View.GONE);
            PersonalPyqActivity.hideKeyboard(activity);
        } else
            CommonUtil.showToast(activity, "回复失败！");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("onFailureonFailure", "onFailureonFailure"
                + (responseBody != null ? new String(responseBody) : ""));
        CommonUtil.showToast(activity, "回复失败！请检查网络连接");
    }
}
