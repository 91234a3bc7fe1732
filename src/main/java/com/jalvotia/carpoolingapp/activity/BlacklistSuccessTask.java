/*
 * Runs on the UI thread after the blacklist call succeeds. It closes the progress dialog that
 * FriendsFragment.addToBlacklist opened and shows the success text as a short toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class BlacklistSuccessTask implements Runnable {

    final BlacklistTask task;
    private final ProgressDialog dialog;
    private final String successText;

    BlacklistSuccessTask(BlacklistTask blacklistTask, ProgressDialog progressDialog, String successText) {
        this.task = blacklistTask;
        this.dialog = progressDialog;
        this.successText = successText;
    }

    @Override
    public void run() {
        // Closing the dialog here is the only thing that ends the spinner when the call succeeds.
        this.dialog.dismiss();
        Toast.makeText(this.task.fragment.getActivity(), this.successText, Toast.LENGTH_SHORT).show();
    }
}
