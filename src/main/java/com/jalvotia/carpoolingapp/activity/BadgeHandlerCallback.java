/*
 * Handler callback that shows or hides the badge of a NotificationFragment when message 4097 or
 * 4098 arrives. It reuses the fragment's badge and the text view passed in at construction, and
 * ignores any other message code.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class BadgeHandlerCallback implements Handler.Callback {
	final NotificationFragment fragment;
	private final TextView targetView;
	
	BadgeHandlerCallback(NotificationFragment notificationfragment,TextView textPyq) {
		
		fragment = notificationfragment;
		targetView = textPyq;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		// show the badge with the current count
		case 4097:
			fragment.badge.setVisibility(View.VISIBLE);
			fragment.badge.setBadgeCount(FragmentBottomTabPager.lastTabIndex);
			fragment.badge.setTargetView(targetView);
			break;
		// hide the badge
		case 4098:
			fragment.badge.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false lets the owning Handler also run its own handleMessage after this
		// callback.
		return false;
	}

}
