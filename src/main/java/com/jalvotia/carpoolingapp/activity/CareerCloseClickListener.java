/*
 * Click listener that closes the EditCareerActivity it was built with by calling finish on it; it
 * saves nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class CareerCloseClickListener implements View.OnClickListener {

    final EditCareerActivity activity;

    CareerCloseClickListener(EditCareerActivity editCareerActivity) {
        this.activity = editCareerActivity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
