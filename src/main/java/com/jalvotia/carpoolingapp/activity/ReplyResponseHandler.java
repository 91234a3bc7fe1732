/*
 * HTTP callback for posting a reply. The constructor captures the sender, the recipient, the text
 * and the discussion id, along with the activity's current reply target and tab. When the server
 * answers exactly "true", these values go into message 1 for the matching list fragment, and the
 * reply box is cleared and hidden and the keyboard closed. Any other answer, or a network failure,
 * only shows a toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.apache.http.Header;

class ReplyResponseHandler extends AsyncHttpResponseHandler {

    final CommentActivity activity;
    private final String fromTel;
    private final String toTel;
    private final String fromName;
    private final String toName;
    private final String content;
    private final int discussId;
    private final int position;
    private final int subposition;
    private final int tab;

    /**
     * Parameter order: sender phone, recipient phone, sender name, recipient name, reply text,
     * discussion id.
     */
    ReplyResponseHandler(CommentActivity commentActivity, String s, String s1, String s2, String s3, String s4, int i) {
        super();
        this.activity = commentActivity;
        this.fromTel = s;
        this.toTel = s1;
        this.fromName = s2;
        this.toName = s3;
        this.content = s4;
        this.discussId = i;
        this.position = commentActivity.replyPosition;
        this.subposition = commentActivity.replySubPosition;
        this.tab = commentActivity.tabHost.getCurrentTab();
    }

    @Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
		if (null != responseBytes
				&& "true".equals(new String(responseBytes))) {
			Bundle bundle = new Bundle();
			// Position and subposition are read from the activity when the reply was sent, not
			// when the answer arrives.
			bundle.putInt("position", position);
			bundle.putInt("subposition", subposition);
			bundle.putString("from_tel", fromTel);
			bundle.putString("to_tel", toTel);
			bundle.putString("from_name", fromName);
			bundle.putString("to_name", toName);
			bundle.putString("content", content);
			bundle.putInt("discussid", discussId);
			Message message;
			// Message 1 goes to the list of the tab shown when the reply was sent:
			// CommentListFragment2 for tab 0, CommentListFragment otherwise.
			if (tab == 0){
				message = CommentListFragment2.handler.obtainMessage();
			}else{
				message = CommentListFragment.handler.obtainMessage();
			}
			message.what = 1;
			message.setData(bundle);
			message.sendToTarget();
			activity.replyInput.setText("");
			activity.replyShown = false;
			activity.replyLayout.setVisibility(View.GONE);
			CommentActivity.hideKeyboard(activity);
		}else{
			CommonUtil.showToast(activity.context, "回复失败！");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
		// Logs the error body, if one arrived, before showing the toast.
		Log.e("onFailureonFailure", "onFailureonFailure"+(null != responseBytes ? new String(responseBytes) : null));
		CommonUtil.showToast(activity.context, "回复失败！请检查网络连接");
	}
}
