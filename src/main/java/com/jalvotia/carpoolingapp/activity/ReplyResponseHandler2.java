/*
 * Receives the server's answer to a reply sent from PyqActivity. On a body of exactly "true" it
 * packs the reply into a bundle and posts it to PyqActivity.messageHandler as 4097 or 4098, then
 * clears and hides the reply box and the keyboard; any other outcome shows a toast. Both paths
 * re-enable the send button that ReplySubmitListener disabled.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class ReplyResponseHandler2 extends AsyncHttpResponseHandler {
    final PyqActivity activity;
    private final String fromTel;
    private final String toTel;
    private final String fromName;
    private final String toName;
    private final String content;
    private final int pyqId;
    private final int position;
    private final int subposition;
    private final boolean firstTab;

    /**
     * Arguments in order: sender tel, recipient tel, sender name, recipient name, content and post
     * id; the target row and tab are read from the activity at construction.
     */
    ReplyResponseHandler2(PyqActivity pypyqactivity, String s, String s1, String s2, String s3,
                          String s4, int i) {
        activity = pypyqactivity;
        fromTel = s;
        toTel = s1;
        fromName = s2;
        toName = s3;
        content = s4;
        pyqId = i;
        position = pypyqactivity.position;
        subposition = pypyqactivity.subposition;
        firstTab = pypyqactivity.firstTabRadio.isChecked();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        activity.replySendButton.setEnabled(true);
        // Any other body, such as "false" or an empty body, counts as failure and only shows the
        // toast.
        if (responseBody != null && "true".equals(new String(responseBody))) {
            final Bundle b = new Bundle();
            // position and subposition are those taken from the activity when the reply was sent,
            // not when the answer arrives.
            b.putInt("position", position);
            b.putInt("subposition", subposition);
            b.putString("from_tel", fromTel);
            b.putString("to_tel", toTel);
            b.putString("from_name", fromName);
            b.putString("to_name", toName);
            b.putString("content", content);
            b.putInt("pyq_id", pyqId);
            final Message m = PyqActivity.messageHandler.obtainMessage();
            // The tab checked when the reply was sent picks 4097 or 4098, and so the list that
            // PyqMessageHandler2 appends to.
            if (firstTab) {
                m.what = 4097;
            } else {
                m.what = 4098;
            }
            m.setData(b);
            m.sendToTarget();
            activity.replyInput.setText("");
            activity.replyLayout.setVisibility(View.GONE);
            PyqActivity.hideKeyboard(activity);
            // pageSwitch is post-incremented, so the log shows the count from before this reply.
            Log.e("PublishPyqReply", "PublishPyqReply+++ 次数"
                    + PyqActivity.pageSwitch++);
        } else {
            CommonUtil.showToast(
                    activity.context, "回复失败！");
        }
    }

    @Override
    public void onFailure(int statusCode, Header headers[], byte responseBody[],
                          Throwable throwable) {
        activity.replySendButton.setEnabled(true);
        Log.e("onFailureonFailure", "onFailureonFailure"
                + (responseBody != null ? new String(responseBody) : ""));
        // The reply text stays in the box, so the user can press send again.
        CommonUtil.showToast(activity,
                "回复失败！请检查网络连接");
    }
}
