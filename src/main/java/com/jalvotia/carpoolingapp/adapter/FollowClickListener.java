/*
 * Used by ContactAdapter for "py" rows. On click it launches UserDetailInfoActivity for a result
 * with request code 0, carrying the stored row's path as "tel" and the row index as "positon".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class FollowClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	FollowClickListener(ContactAdapter adapter, int assignedId) {
		this.adapter = adapter;
		this.position = assignedId;
	}

	public void onClick(final View v) {
		final Intent intent = new Intent(adapter.activity,
				UserDetailInfoActivity.class);
		intent.putExtra("tel", adapter.contacts.get(position).getPath());
		intent.putExtra("positon", position);
		adapter.activity.startActivityForResult(intent, 0);

	}
}
