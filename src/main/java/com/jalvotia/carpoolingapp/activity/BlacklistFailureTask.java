/*
 * Runs on the UI thread after the blacklist call fails. It closes the progress dialog that
 * FriendsFragment.addToBlacklist opened and shows the failure text as a short toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class BlacklistFailureTask implements Runnable {

    final BlacklistTask task;
    private final ProgressDialog dialog;
    private final String failureText;

    BlacklistFailureTask(BlacklistTask blacklistTask, ProgressDialog progressDialog, String failureText) {
        this.task = blacklistTask;
        this.dialog = progressDialog;
        this.failureText = failureText;
    }

    @Override
    public void run() {
        // The dialog is closed before the toast, so the spinner goes away in this path just as it
        // does in the success path.
        this.dialog.dismiss();
        Toast.makeText(this.task.fragment.getActivity(), this.failureText, Toast.LENGTH_SHORT).show();
    }
}
