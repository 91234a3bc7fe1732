/*
 * Shows the time picked in the dialog on the activity's time text as hours and minutes without
 * zero padding; for example, 8 and 5 give "8时5分".
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final GoRightNowActivity activity;

    TimeSetListener(GoRightNowActivity goRightNowActivity) {
        this.activity = goRightNowActivity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String str = hourOfDay + "时" + minute + "分";
        this.activity.timeText.setText(str);
    }
}
