/*
 * Handles the route mode choice in PublicRouteActivity's dialog: mode_once shows route_mode_once
 * and stores form param "mode" as "once", mode_long_term shows route_mode_cycle and stores
 * "cycle", and both close the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class RouteModeClickListener implements View.OnClickListener {

    final PublicRouteActivity activity;

    RouteModeClickListener(PublicRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_once:
                activity.modeView.setText(activity.getResources().getString(
                        R.string.route_mode_once));
                activity.putFormParam("mode", "once");
                activity.dialog.dismiss();
                break;
            case R.id.mode_long_term:
                activity.modeView.setText(activity.getResources().getString(
                        R.string.route_mode_cycle));
                activity.putFormParam("mode", "cycle");
                activity.dialog.dismiss();
                break;
            // Clicks on any other view change nothing and leave the dialog open.
            default:
                break;
        }
    }
}
