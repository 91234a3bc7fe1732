/*
 * Click listener for the buttons of a SwipeDialog in MyRouteDetailActivity: cancel only dismisses
 * the dialog, and ok calls loadRoute with the activity's routeId and then dismisses it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.view.SwipeDialog;

class RouteDetailClickListener implements View.OnClickListener {
	final MyRouteDetailActivity owner;
	private final SwipeDialog mSwipeDialog;

	RouteDetailClickListener(MyRouteDetailActivity myRouteDetailActivity,
			SwipeDialog mSwipeDialog) {
		this.owner = myRouteDetailActivity;
		this.mSwipeDialog = mSwipeDialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalvotia.carpoolingapp.R.id.btn_dialog_cancel:
			mSwipeDialog.dismiss();
			break;
		case com.jalvotia.carpoolingapp.R.id.btn_dialog_ok:
			// loadRoute runs before the dismiss, and the case then falls into default, which only
			// breaks.
			owner.loadRoute(owner.routeId);
			mSwipeDialog.dismiss();
		default:
			break;
		}

	}
}
