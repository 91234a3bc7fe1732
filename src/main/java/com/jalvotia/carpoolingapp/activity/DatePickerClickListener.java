/*
 * One click handler serves the date dialog's two day choices and its OK and Cancel buttons, and it
 * branches on the view id. The day choices replace the activity's pickerCalendar and adjust the
 * hour picker's minimum. OK formats that calendar into startDate, appends startTimeText (which
 * DurationPickerListener keeps current) and closes the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.jalvotia.carpoolingapp.R;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
	final NewPublishRouteActivity activity;
	private final NumberPicker hourPicker;

	DatePickerClickListener(NewPublishRouteActivity activity, NumberPicker hourPicker) {
		this.activity = activity;
		this.hourPicker = hourPicker;
	}

	@Override
    public void onClick(View v) {
            switch (v.getId()) {
            case R.id.route_choose_date_yesterday_text:
                    // Resets to the current moment, so the hour picker cannot go below the current
                    // hour.
                    this.activity.pickerCalendar = Calendar.getInstance();
                    this.hourPicker.setMinValue(this.activity.pickerCalendar.get(Calendar.HOUR_OF_DAY));
                    break;
            case R.id.route_choose_date_today_text:
                    this.activity.pickerCalendar = Calendar.getInstance();
                    // Moves one day ahead; hours from 1 upward are allowed.
                    this.activity.pickerCalendar.add(Calendar.DATE, 1);
                    this.hourPicker.setMinValue(1);
                    break;
            case R.id.mc_ok_btn:
                    int year = this.activity.pickerCalendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so 1 is added: January gives 0 + 1 = 1.
                    int month = this.activity.pickerCalendar.get(Calendar.MONTH) + 1;
                    int day = this.activity.pickerCalendar.get(Calendar.DAY_OF_MONTH);
                    this.activity.startDate = year + "年" + month + "月" + day + "日";
                    // startTimeText holds whatever the hour or minute picker last wrote, so OK
                    // shows the latest picked time after the date.
                    this.activity.timeText.setText(this.activity.startDate + this.activity.startTimeText);
                    this.activity.timeText.setTextColor(Color.BLACK);
                    this.activity.dialog.dismiss();
                    break;
            case R.id.mc_cancel_btn:
                    // Cancel only closes the dialog; pickerCalendar keeps any day already chosen.
                    this.activity.dialog.dismiss();
                    break;
            }
    }
}
