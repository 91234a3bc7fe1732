/*
 * Used by ContactAdapter for "bl" rows. A click starts UserDetailInfoActivity for a result with
 * request code 0, sending the contact's path under "tel" and the row index under "positon".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class BlockedClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	BlockedClickListener(ContactAdapter adapter, int assignedId) {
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
