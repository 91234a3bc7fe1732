/*
 * Rebuilds the activity's startTimeText whenever the hour or minute picker changes, reading the
 * other picker's current value so the text reflects both.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.NumberPicker;

import com.jalvotia.carpoolingapp.R;

class DurationPickerListener implements NumberPicker.OnValueChangeListener {
	private final String[] minuteLabels;
	final NewPublishRouteActivity activity;
	private final NumberPicker minutePicker;
	private final NumberPicker hourPicker;

	DurationPickerListener(NewPublishRouteActivity activity,
			String[] minuteLabels, NumberPicker minutePicker,
			NumberPicker hourPicker) {
		this.activity = activity;
		this.minuteLabels = minuteLabels;
		this.minutePicker = minutePicker;
		this.hourPicker = hourPicker;
	}

	@Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    	if(picker.getId() == R.id.route_choose_date_hour_spinner){
    		// The minute picker's value is an index into minuteLabels, e.g. hour 8 with index 2
    		// gives 8 + 时 + minuteLabels[2] + 分.
    		this.activity.startTimeText = newVal + "时" + this.minuteLabels[this.minutePicker.getValue()] + "分";
    	}else if(picker.getId() == R.id.route_choose_date_minute_spinner){
    		this.activity.startTimeText = this.hourPicker.getValue() + "时" + this.minuteLabels[newVal] + "分";
    	}
    }
}
