/*
 * Negative-button handler for the delete-reply dialog built by ReplyItemClickListener3; pressing
 * it only cancels the dialog and leaves the reply.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ReplyItemClickListener3 listener;

    CancelDialogListener(ReplyItemClickListener3 replyItemClickListener3) {
        listener = replyItemClickListener3;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
