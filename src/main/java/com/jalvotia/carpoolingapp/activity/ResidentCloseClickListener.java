/*
 * Click listener that closes the EditResidentActivity it holds by calling finish; nothing is
 * submitted.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ResidentCloseClickListener implements View.OnClickListener {

    final EditResidentActivity activity;

    ResidentCloseClickListener(EditResidentActivity editResidentActivity) {
        this.activity = editResidentActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
