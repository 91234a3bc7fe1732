/*
 * Confirms deleting one of the current user's own replies, handing the reply id and the row and
 * reply indexes to PyqListAdapter.deleteReply and then closing the dialog.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

import com.jalvotia.carpoolingapp.bean.PyPyqReply2;

import java.util.List;

class DeleteReplyConfirmListener implements DialogInterface.OnClickListener {
    final ReplyItemClickListener parent;
    private final List replyList;
    private final int subposition;
    private final int position;

    DeleteReplyConfirmListener(ReplyItemClickListener parent, List replyList, int subposition, int position) {
        this.parent = parent;
        this.replyList = replyList;
        this.subposition = subposition;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Elements of the raw list are cast to PyPyqReply2; subposition indexes this list, and the
        // same index is later used by DeleteReplyResponseHandler to remove the entry locally.
        parent.adapter.deleteReply(((PyPyqReply2)replyList.get(subposition)).getId(), position, subposition);
        dialog.cancel();
    }
}
