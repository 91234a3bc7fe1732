package com.jalvotia.carpoolingapp.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

/**
 * Runs on a background thread. It reports back through runOnUiThread because the dialog and the
 * toast must be touched on the UI thread.
 */
class BlacklistTask implements Runnable {

    final FriendsFragment fragment;
    private final String tel;
    private final ProgressDialog dialog;
    private final String st2;
    private final String st3;

    BlacklistTask(FriendsFragment friendsFragment, String str, ProgressDialog progressDialog, String str2, String str3) {
        this.fragment = friendsFragment;
        this.tel = str;
        this.dialog = progressDialog;
        this.st2 = str2;
        this.st3 = str3;
    }

    @Override
    public void run() {
        // Only EaseMobException leads to the failure text. Any other exception is not caught here.
        try {
            EMContactManager.getInstance().addUserToBlackList(this.tel, false);
            this.fragment.getActivity().runOnUiThread(new BlacklistSuccessTask(this, this.dialog, this.st2));
        } catch (EaseMobException e) {
            e.printStackTrace();
            this.fragment.getActivity().runOnUiThread(new BlacklistFailureTask(this, this.dialog, this.st3));
        }
    }
}
