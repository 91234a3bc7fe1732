/*
 * Stores the picked time as hour and minute text in activity.timeText and shows it in timeView.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class RouteTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final PublicRouteActivity activity;
	RouteTimeSetListener(PublicRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Minutes are not zero-padded, so 8:05 is shown as 8 and 5 with the unit characters after
		// each.
		activity.timeText = hourOfDay + "时" + minute + "分";
		activity.timeView.setText(activity.timeText);

	}
}
