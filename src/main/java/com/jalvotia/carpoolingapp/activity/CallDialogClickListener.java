/*
 * Handles the two buttons of the call confirmation dialog: the negative button only closes it, and
 * any other button closes it and dials the route issuer's number.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

class CallDialogClickListener implements View.OnClickListener {
    final RouteDetailActivity activity;
    private final SwipeDialog dialog;

    CallDialogClickListener(RouteDetailActivity restroutedetailactivity, SwipeDialog swipedialog) {
        activity = restroutedetailactivity;
        dialog = swipedialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.negative_button) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            // ACTION_CALL places the call at once without showing the dialer, so the app needs the
            // CALL_PHONE permission for this to run.
            Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse((new StringBuilder("tel:")).append(activity.issuerTel)
                            .toString()));
            activity.startActivity(intent);
        }
    }
}
