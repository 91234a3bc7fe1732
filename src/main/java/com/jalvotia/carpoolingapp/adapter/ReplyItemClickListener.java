/*
 * Decides what tapping a reply under a post does: the reply's own author is asked to confirm
 * deleting it, while anyone else starts a reply to it. The delete path runs through
 * DeleteReplyConfirmListener to PyqListAdapter.deleteReply; the reply path posts message 4096 to
 * the adapter's handler, as CommentClickListener does, but with the reply's index.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

import java.util.List;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final PyqListAdapter adapter;
    /**
     * The row's reply list as it stood when getView bound the row; the clicked subposition indexes
     * into it.
     */
    private final List replyList;
    private final int position;
    ReplyItemClickListener(PyqListAdapter adapter, List replyList, int position) {
        this.adapter = adapter;
        this.replyList = replyList;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,final int subposition, long id) {
        SharedPreferences prefs = MyApplication.getInstance().prefs;
        // Read at each click rather than taken from the adapter, so it reflects the stored
        // preference at that moment.
        String currentUserTel = prefs.getString("usertel", "");
        if (currentUserTel.equals(((PyPyqReply2)replyList.get(subposition)).getFrom_tel())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // setCancelable(false) stops the back key from closing the dialog, so the user must
            // pick 嗯 to delete or 算了 to keep the reply.
            builder.setMessage("删除此回复？")
                    .setCancelable(false)

                    .setPositiveButton("嗯",new DeleteReplyConfirmListener(this, replyList, subposition, position))
                    .setNegativeButton("算了",new CancelClickListener(this));
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // 回复
            Message msg = adapter.handler.obtainMessage();
            // A subposition of 0 or more tells the handler which reply is being answered, where
            // CommentClickListener sends -1 for the post itself.
            msg.what = 4096;
            Bundle data = new Bundle();
            data.putInt("position", position);
            data.putInt("subposition", subposition);
            msg.setData(data);
            msg.sendToTarget();// 指定msg分发给哪个handler
        }
    }
}
