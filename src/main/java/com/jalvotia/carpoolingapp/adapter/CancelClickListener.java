/*
 * Negative-button handler for the delete-reply confirmation dialog: it only cancels the dialog,
 * leaving the reply list and the server untouched.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ReplyItemClickListener parent;
    CancelClickListener(ReplyItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
