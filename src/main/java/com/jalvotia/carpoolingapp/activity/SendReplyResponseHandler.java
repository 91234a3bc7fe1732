/*
 * Handles the server's answer to one reply post. The sender, recipient, text and discussion id are
 * captured at construction. On a body of true they are bundled into a what=1 message for
 * CommentDetailHandler, which appends the reply, and the reply box is cleared and hidden and the
 * keyboard closed. Any other body, or a network failure, shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class SendReplyResponseHandler extends AsyncHttpResponseHandler {
    final NewCommentDetailActivity activity;
    private final String fromTel;
    private final String toTel;
    private final String fromName;
    private final String toName;
    private final String content;
    private final int discussId;

    SendReplyResponseHandler(NewCommentDetailActivity activity, String fromTel,
            String toTel, String fromName,
            String toName, String content,
            int discussId) {
        this.activity = activity;
        this.fromTel = fromTel;
        this.toTel = toTel;
        this.fromName = fromName;
        this.toName = toName;
        this.content = content;
        this.discussId = discussId;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        // Only the exact body true counts as success; a null body or any other text is treated as
        // a failed reply.
        if (arg2 == null || !"true".equals(new String(arg2))) {
            CommonUtil.showToast(activity.activityContext, "回复失败！");
        } else {
            Bundle data = new Bundle();
            // position and subposition are included, but the what=1 branch of CommentDetailHandler
            // reads only the reply fields.
            data.putInt("position", activity.replyPosition);
            data.putInt("subposition", activity.lastReplyIndex);
            data.putString("from_tel", fromTel);
            data.putString("to_tel", toTel);
            data.putString("from_name", fromName);
            data.putString("to_name", toName);
            data.putString("content", content);
            data.putInt("discussid", discussId);
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            msg.setData(data);
            msg.sendToTarget();
            activity.replyInput.setText("");
            activity.replyBox.setVisibility(View.GONE);
            NewCommentDetailActivity.hideKeyboard(activity);
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        // The body is logged only when it is present.
        Log.e("onFailureonFailure", "onFailureonFailure" + (arg2 == null ? "" : new String(arg2)));
        CommonUtil.showToast(activity.activityContext, "回复失败！请检查网络连接");
    }

}
