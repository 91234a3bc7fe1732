/*
 * Adds one contact to the EaseMob chat blacklist away from the UI thread. The result goes back to
 * the UI thread as BlacklistSuccessTask or BlacklistFailureTask, and both close the shared
 * progress dialog and show their text.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistTask implements Runnable {

    final FriendsFragment fragment;
    private final String tel;
    private final ProgressDialog dialog;
    private final String successText;
    private final String failureText;

    BlacklistTask(FriendsFragment friendsFragment, String tel, ProgressDialog progressDialog, String successText, String failureText) {
        this.fragment = friendsFragment;
        this.tel = tel;
        this.dialog = progressDialog;
        this.successText = successText;
        this.failureText = failureText;
    }

    @Override
    public void run() {
        try {
            // This is a blocking SDK call, which is why FriendsFragment runs this task on its own
            // Thread. Only an EaseMobException sends control to the failure path.
            EMContactManager.getInstance().addUserToBlackList(this.tel, false);
            // UI work is posted through the activity because this method runs on a background
            // thread.
            this.fragment.getActivity().runOnUiThread(new BlacklistSuccessTask(this, this.dialog, this.successText));
        } catch (EaseMobException e) {
            e.printStackTrace();
            this.fragment.getActivity().runOnUiThread(new BlacklistFailureTask(this, this.dialog, this.failureText));
        }
    }
}
