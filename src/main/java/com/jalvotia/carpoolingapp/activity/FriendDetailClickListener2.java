/*
 * Opens the user detail screen for a tapped friend row. FriendsResponseHandler3 installs it once
 * the server list has replaced the cached one. It passes the friend's username as "tel", the whole
 * PyUser as the serializable "user" extra, and flag 2. If reading the row fails, it shows a
 * network-error toast and opens nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FriendDetailClickListener2 implements AdapterView.OnItemClickListener {
	final FriendsResponseHandler3 handler;	
	FriendDetailClickListener2(FriendsResponseHandler3 handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {				
		Intent intent = new Intent(handler.fragment.context,
				UserDetailInfoActivity.class);
		try {
			intent.putExtra("tel",
					handler.fragment.friends.get(position).getUsername());												
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", handler.fragment.friends.get(position));											
			intent.putExtras(bundle);
		} catch (Exception e) {
			String st = "无法获取好友信息！请检查网络连接";
			Toast.makeText(handler.fragment.context, st, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
			return;
		}
			
		intent.putExtra("flag", 2);
		handler.fragment.startActivity(intent);
	}
}
