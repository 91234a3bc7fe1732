/*
 * Closes the owning CommentActivity when the view it is attached to is clicked.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final CommentActivity activity;

	FinishClickListener2(CommentActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
