package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class BlacklistSuccessTask implements Runnable {

    final BlacklistTask task;
    private final ProgressDialog dialog;
    private final String st2;

    BlacklistSuccessTask(BlacklistTask blacklistTask, ProgressDialog progressDialog, String str) {
        this.task = blacklistTask;
        this.dialog = progressDialog;
        this.st2 = str;
    }

    /**
     * Runs on the UI thread. It closes the dialog from addToBlacklist and shows the success text
     * (0 is Toast.LENGTH_SHORT).
     */
    @Override
    public void run() {
        this.dialog.dismiss();
        Toast.makeText(this.task.fragment.getActivity(), this.st2, Toast.LENGTH_SHORT).show();
    }
}
