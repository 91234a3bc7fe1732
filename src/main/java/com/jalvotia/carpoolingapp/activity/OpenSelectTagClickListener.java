/*
 * Click handler that starts SelectTagActivity from the hosting activity of the given
 * NotificationFragment, passing no extras.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenSelectTagClickListener implements android.view.View.OnClickListener {
	
	final NotificationFragment fragment;
	
	OpenSelectTagClickListener(NotificationFragment notificationfragment) {
		
		fragment = notificationfragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),SelectTagActivity.class);
		fragment.startActivity(intent);
	}

}
