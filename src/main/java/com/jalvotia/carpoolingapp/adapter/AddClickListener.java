/*
 * Opens UserDetailInfoActivity for the contact at a fixed row, passing its path as "tel" and the
 * row under "positon". It starts that activity for a result with request code 0; ContactAdapter
 * uses this listener for "add" rows.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class AddClickListener implements View.OnClickListener {

	final ContactAdapter adapter;
	private final int position;

	AddClickListener(ContactAdapter adapter, int assignedId) {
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
