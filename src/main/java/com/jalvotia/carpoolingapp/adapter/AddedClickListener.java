/*
 * Used by ContactAdapter for "hy" rows. It starts UserDetailInfoActivity for a result (request
 * code 0) from the adapter's activity, with the row's path as "tel" and its index as "positon".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class AddedClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	AddedClickListener(ContactAdapter adapter, int assignedId) {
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
