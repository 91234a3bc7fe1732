/*
 * Opens SendCommentActivity for the phone number whose discussion is shown.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenSendCommentListener implements View.OnClickListener {
	final CommentActivity activity;

	OpenSendCommentListener(CommentActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SendCommentActivity.class);
		// SendCommentActivity must read this number under the same lower-case key.
		intent.putExtra("discussedtel", activity.discussedTel);
		activity.startActivity(intent);
	}
}
