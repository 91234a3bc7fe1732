/*
 * Reloads the friends from the local database (relation "2"), swaps them into the fragment field
 * and the adapter, then shows the list and hides the empty message.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.database.UserDao2;

class FriendsRefreshRunnable implements Runnable {
	final FriendsHandler2 holder;
	
	FriendsRefreshRunnable(FriendsHandler2 holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// Replacing the fragment field keeps click positions in step with the adapter's new data.
		holder.fragment.friends = UserDao2.getInstance(holder.fragment.getActivity()).getUsersByRelation("2");

		if (holder.fragment.friends != null && holder.fragment.friends.size() >= 0) {
			holder.fragment.listView.setVisibility(View.VISIBLE);
			
			holder.fragment.adapter.setUsers(holder.fragment.friends);
			holder.fragment.adapter.notifyDataSetChanged();
			holder.fragment.emptyView.setVisibility(View.GONE);

		}
	}
}
