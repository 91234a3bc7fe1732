/*
 * On click, opens the comment notice list and hides the notice count badge. It then posts message
 * codes 0x1004 and 0x1007 to the static handlers of FragmentBottomTabPager and ProfileFragment.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class OpenCommentNoticeListener implements View.OnClickListener {
	final CommentActivity activity;

	OpenCommentNoticeListener(CommentActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshing = true;
		// The group name list is static, so clearing it here empties it for every user of
		// FragmentBottomTabPager.
		FragmentBottomTabPager.groupNames.clear();
		Intent intent = new Intent(activity, CommentNoticeListActivity.class);
		activity.startActivity(intent);
		activity.noticeCountView.setVisibility(View.GONE);
		// Only the what code is set, so the receiving handlers act on that code alone.
		Message msg = FragmentBottomTabPager.messageHandler.obtainMessage();
		msg.what = 0x1004;
		FragmentBottomTabPager.messageHandler.sendMessage(msg);

		Message msg2 = ProfileFragment.updateHandler.obtainMessage();
		msg2.what = 0x1007;
		ProfileFragment.updateHandler.sendMessage(msg2);
	}
}
