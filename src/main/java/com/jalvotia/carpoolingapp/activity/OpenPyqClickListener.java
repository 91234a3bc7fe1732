/*
 * Opens PyqActivity, passing the current FragmentBottomTabPager.lastTabIndex as the "number"
 * extra. It then hides this fragment's badge and posts 4098 to
 * FragmentBottomTabPager.messageHandler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;

class OpenPyqClickListener implements android.view.View.OnClickListener {
	
	final NotificationFragment fragment;
	
	OpenPyqClickListener(NotificationFragment notificationfragment) {
		
		fragment = notificationfragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),PyqActivity.class);
		intent.putExtra("number",FragmentBottomTabPager.lastTabIndex);
		fragment.startActivity(intent);
		// The badge is null until onCreateView has run, which is why it is checked here.
		if(fragment.badge != null)
			fragment.badge.setVisibility(View.GONE);
		// 4098: tell the tab pager to hide its badge as well
		Message msg = FragmentBottomTabPager.messageHandler.obtainMessage();
		msg.what = 4098;
		FragmentBottomTabPager.messageHandler.sendMessage(msg);
	}

}
