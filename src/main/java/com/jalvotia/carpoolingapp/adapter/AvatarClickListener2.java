/*
 * Opens the user-detail screen for the poster of one feed row when its avatar is tapped. The
 * poster's phone number goes in the "tel" extra, and the row index is fixed when getView binds the
 * listener.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class AvatarClickListener2 implements View.OnClickListener {
	final PyqListAdapter2 adapter;
	private final int position;

	AvatarClickListener2(PyqListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				UserDetailInfoActivity.class);
		intent.putExtra("tel", adapter.pyqList.get(position).getIssuertel());
		adapter.context.startActivity(intent);
	}
}
