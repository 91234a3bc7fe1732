/*
 * Click handler on the share entry that opens the fragment's one-key share dialog through
 * showShareDialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    ShareClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.showShareDialog();
    }
}
