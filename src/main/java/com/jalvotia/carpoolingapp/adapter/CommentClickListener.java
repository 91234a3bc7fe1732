/*
 * Asks the screen that owns the adapter's handler to start a comment on a whole post, by posting
 * message 4096 with the row position in its data.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final PyqListAdapter adapter;
    private final int position;

    CommentClickListener(PyqListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = 4096;
        Bundle data = new Bundle();
        data.putInt("position", position);
        // subposition -1 marks a comment on the post itself; ReplyItemClickListener sends the same
        // code with a real reply index of 0 or more.
        data.putInt("subposition", -1);
        msg.setData(data);
        msg.sendToTarget();
    }
}
