/*
 * Handles the seat-count choices in a dialog: each button writes its label into emptySeatsView,
 * stores the count under form key "empty", and dismisses the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class PassengerCountClickListener implements View.OnClickListener {
	final PublicRouteActivity activity;
	PassengerCountClickListener(PublicRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Counts 1 to 5 append a suffix character to the resource label and store "1" to "5"; the
		// above-five button uses its label alone and stores "5+". A view with any other id does
		// nothing and the dialog stays open.
		switch (v.getId()) {
		case R.id.empty_1:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty1)
					+ "人");
			// The form value is the plain digit, independent of the displayed label.
			activity.putFormParam("empty", "1");
			activity.dialog.dismiss();
			break;
		case R.id.empty_2:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty2)
					+ "人");
			activity.putFormParam("empty", "2");
			activity.dialog.dismiss();
			break;
		case R.id.empty_3:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty3)
					+ "人");
			activity.putFormParam("empty", "3");
			activity.dialog.dismiss();
			break;
		case R.id.empty_4:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty4)
					+ "人");
			activity.putFormParam("empty", "4");
			activity.dialog.dismiss();
			break;
		case R.id.empty_5:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty5)
					+ "人");
			activity.putFormParam("empty", "5");
			activity.dialog.dismiss();
			break;
		case R.id.empty_5_above:
			activity.emptySeatsView.setText(activity.getResources().getString(
					R.string.empty6));
			activity.putFormParam("empty", "5+");
			activity.dialog.dismiss();
			break;
		}

	}
}
