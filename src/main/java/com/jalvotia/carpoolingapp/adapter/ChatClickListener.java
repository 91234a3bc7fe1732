/*
 * Starts a chat screen with the author of one feed row when the row's chat label is tapped,
 * sending the issuer's tel as "userId" and the row's nickname as "nickname".
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;

class ChatClickListener implements View.OnClickListener {
    final PyqListAdapter adapter;
    private final int position;
    ChatClickListener(PyqListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,ChatActivity.class);
        // A null nickname is replaced by an empty string, so the "nickname" extra is never null.
        String nickname = adapter.items.get(position).getPyq().getNickname() == null ? "" : adapter.items.get(position).getPyq().getNickname();
        intent.putExtra("userId", adapter.items.get(position).getPyq().getIssuertel());
        intent.putExtra("nickname", nickname);
        adapter.context.startActivity(intent);
    }
}
