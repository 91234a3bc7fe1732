/*
 * Positive-button handler for the delete-reply dialog: it asks DiscussListAdapter to delete one
 * reply of one discussion, then closes the dialog.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

import com.jalvotia.carpoolingapp.bean.RouteInfo;

import java.util.List;

class DeleteReplyDialogListener implements DialogInterface.OnClickListener {
    final ReplyItemClickListener3 listener;

    private final List replies;

    private final int position;

    private final int subposition;

    DeleteReplyDialogListener(ReplyItemClickListener3 replyItemClickListener3,
                              List replies, int subposition, int position) {
        listener = replyItemClickListener3;
        this.replies = replies;
        this.subposition = subposition;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The reply's status value is what goes out as the id to /DeleteReply. Position and
        // subposition let the response handler find the reply to remove locally.
        listener.adapter.deleteReply(
                ((RouteInfo) replies.get(subposition))
                        .getStatus(), position,
                subposition);
        dialog.cancel();
    }
}
