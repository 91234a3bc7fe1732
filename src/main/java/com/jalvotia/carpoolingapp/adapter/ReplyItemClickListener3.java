/*
 * Handles taps on a reply in a discussion's nested list. If the reply's mode equals the stored
 * "usertel" preference, it shows a non-cancelable delete prompt with DeleteReplyDialogListener and
 * CancelDialogListener. Any other reply sends a what=0 Message with position and the tapped
 * subposition to the adapter's Handler.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.RouteInfo;

import java.util.List;

class ReplyItemClickListener3 implements AdapterView.OnItemClickListener {
    final DiscussListAdapter adapter;

    private final List replies;

    private final int position;

    ReplyItemClickListener3(DiscussListAdapter discussListAdapter, List replies,
                            int position) {
        adapter = discussListAdapter;
        this.replies = replies;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int subposition,
                            long id) {

        // A missing "usertel" defaults to "", so then only a reply with mode "" matches; a null
        // mode never matches.
        if (MyApplication.getInstance().prefs.getString("usertel", "").equals(((RouteInfo) replies
                .get(subposition)).getMode())) {
            // 点到自己的留言才提示删除
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            builder.setMessage("删除此回复？").setCancelable(false)
                    .setPositiveButton("嗯", new DeleteReplyDialogListener(this, replies, subposition, position))

                    .setNegativeButton("算了", new CancelDialogListener(this));

            AlertDialog alert = builder.create();
            alert.show();

            // Returning here stops a tap on one's own reply from also sending the reply Message.
            return;
        }
        Message message = adapter.handler.obtainMessage();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("subposition", subposition);
        message.setData(bundle);
        message.sendToTarget();

    }

}
