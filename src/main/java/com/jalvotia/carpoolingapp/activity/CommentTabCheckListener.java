/*
 * Reloads the discussion for the activity's current phone number when one of two radio buttons is
 * checked, then shows the matching tab.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.RadioGroup;

import com.jalvotia.carpoolingapp.R;

class CommentTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final CommentActivity activity;

	CommentTabCheckListener(CommentActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		// The sent button loads with 1 and shows tab 0; the received button loads with -1 and
		// shows tab 1; any other id is ignored.
		switch (id) {
		case R.id.btnComSend:
			activity.loadDiscuss(activity.discussedTel, 1);
			activity.tabHost.setCurrentTab(0);
			break;
		case R.id.btnComReceive:
			activity.loadDiscuss(activity.discussedTel, -1);
			activity.tabHost.setCurrentTab(1);
			break;
		default:
			break;
		}
	}
}
