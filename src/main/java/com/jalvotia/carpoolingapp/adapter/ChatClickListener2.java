/*
 * Starts a chat with the poster of one feed row, passing the poster's phone number as "userId" and
 * the nickname as "nickname".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;

class ChatClickListener2 implements View.OnClickListener {
	final PyqListAdapter2 adapter;
	private final int position;

	ChatClickListener2(PyqListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChatActivity.class);
		// A missing nickname is sent as an empty string rather than null, so the chat screen gets
		// a String extra in every case.
		String nickname = adapter.pyqList.get(position).getNickname() == null ? ""
				: adapter.pyqList.get(position).getNickname();
		intent.putExtra("userId", adapter.pyqList.get(position).getIssuertel());
		intent.putExtra("nickname", nickname);
		adapter.context.startActivity(intent);
	}
}
