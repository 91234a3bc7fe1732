/*
 * Reply-button handler for a discussion row. It sends a what=0 Message to DiscussListAdapter's
 * Handler carrying the row's position and a subposition of -1.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ReplyClickListener2 implements View.OnClickListener {
    final DiscussListAdapter adapter;

    private final int position;

    ReplyClickListener2(DiscussListAdapter discussListAdapter, int position) {
        adapter = discussListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = adapter.handler.obtainMessage();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        //=-1代表不是子回复
        bundle.putInt("subposition", -1);
        message.setData(bundle);
        // sendToTarget delivers to the Handler the Message was obtained from.
        message.sendToTarget();
    }
}
