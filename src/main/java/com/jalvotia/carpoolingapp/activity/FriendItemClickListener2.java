/*
 * Opens the user detail screen for a tapped row of the friends list, passing the friend's username
 * as "tel", flag 2 and the whole PyUser under "user". It indexes fragment.friends by list
 * position, so that list must stay in the same order as the adapter's data.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 *朋友列表中，朋友的单击事件
 */
class FriendItemClickListener2 implements AdapterView.OnItemClickListener {
	final FriendsFragment2 fragment;
	FriendItemClickListener2(FriendsFragment2 fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.context,
				UserDetailInfoActivity.class);
		intent.putExtra("tel", fragment.friends.get(position).getUsername());
		intent.putExtra("flag", 2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", fragment.friends.get(position));
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
