/*
 * Opens NewSetupPositonActivity for a result, using the request code given at construction, except
 * that 0x03EB is sent as 0x0457.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class SetupPositionClickListener implements View.OnClickListener {

    final PublicRouteActivity activity;

    private final int requestCode;

    SetupPositionClickListener(PublicRouteActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                NewSetupPositonActivity.class);
        // Results from clicks built with 0x03EB come back under 0x0457, not 0x03EB.
        if (requestCode == 0x03EB) {
            activity.startActivityForResult(intent, 0x0457);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
