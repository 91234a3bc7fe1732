/*
 * Drops the friend at a given position from the fragment's list on the UI thread and refreshes the
 * adapter, switching between the list and the empty message.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class RemoveFriendRunnable implements Runnable {
	final UpdateFriendsResponseHandler holder;
	
	private final int index;
	
	RemoveFriendRunnable(UpdateFriendsResponseHandler holder, int index) {
		this.holder = holder;
		this.index = index;
	}

	@Override
	public void run() {
		//更新联系人列表
		if (index <= holder.fragment.friends.size() - 1) {
			holder.fragment.friends.remove(index);
			
			holder.fragment.listView.setVisibility(holder.fragment.friends.isEmpty() ? View.GONE : View.VISIBLE);
			holder.fragment.adapter.setUsers(holder.fragment.friends);
			holder.fragment.adapter.notifyDataSetChanged();
			holder.fragment.emptyView.setVisibility(holder.fragment.friends.isEmpty() ? View.VISIBLE : View.GONE);
			
		}	
	}
}
