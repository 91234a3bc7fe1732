/*
 * Stores the picked date as year, month and day text in activity.dateText and shows it in
 * dateView.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RouteDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PublicRouteActivity activity;
	RouteDateSetListener(PublicRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, so a picker value of 2 is shown as month 3.
		activity.dateText = year + "年" + (monthOfYear + 1) + "月"
				+ dayOfMonth + "日";
		activity.dateView.setText(activity.dateText);
	}
}
