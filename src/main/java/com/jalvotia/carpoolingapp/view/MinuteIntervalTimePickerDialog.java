/*
 * Time picker dialog whose minute spinner steps by a fixed interval. The constructor turns the
 * starting minute into a spinner index. onCreate finds the platform's internal time picker and
 * minute spinner through reflection and relabels the spinner. onClick converts the chosen index
 * back into minutes before calling the listener.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 按指定分钟间隔的时间选择器
 */
public class MinuteIntervalTimePickerDialog extends TimePickerDialog {
	
	TimePicker timePicker;
	/**
	 * Must be positive; zero makes the constructor's division throw ArithmeticException.
	 */
	final int minuteInterval;
	final OnTimeSetListener listener;
	
	public MinuteIntervalTimePickerDialog(Context context,
			OnTimeSetListener callBack, int hourOfDay, int minute,
			boolean is24HourView, int minuteInterval) {
		// The minute is passed as an index: 37 with interval 15 gives 37 / 15 = 2, which is later
		// shown as 30.
		super(context, callBack, hourOfDay, minute / minuteInterval,
				is24HourView);
		this.listener = callBack;
		this.minuteInterval = minuteInterval;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button reports the time. Index 2 is converted back
		// to 2 * 15 = 30 minutes.
		if(which == DialogInterface.BUTTON_POSITIVE && listener != null){
			// timePicker stays null if the reflection in onCreate failed, and then no time is
			// reported.
			if(timePicker != null){
				// Clearing focus commits any value still being typed into a spinner before the
				// hour and minute are read.
				timePicker.clearFocus();
				listener.onTimeSet(timePicker, timePicker.getCurrentHour(), 
						timePicker.getCurrentMinute() * minuteInterval);
			}
		}
		// 不调用父类的onClick()方法
	}
	
	@Override
	protected void onStop() {
		// 不调用父类的onStop()方法
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// 通过系统内部资源ID获取时间控件，并将其分钟按照指定的分钟间隔显示
			Class<?> superClazz = Class.forName("com.android.internal.R$id");
			// The ids live in the platform's internal R class, so they are read as static int
			// fields, and getInt(null) works without an instance.
			Field timePickerField = superClazz.getField("timePicker");
			int timePickerId = timePickerField.getInt(null);
			timePicker = (TimePicker) findViewById(timePickerId);
			Field minuteField = superClazz.getField("minute");
			NumberPicker minuteSpinner = (NumberPicker) timePicker
					.findViewById(minuteField.getInt(null));
			minuteSpinner.setMinValue(0);
			// For interval 15 the range is 0 to 60 / 15 - 1 = 3, matching the four labels 00, 15,
			// 30 and 45 built below.
			minuteSpinner.setMaxValue((60 / minuteInterval) - 1);
			List<String> displayedValues = new ArrayList<String>();
			for (int i = 0; i < 60; i += minuteInterval) {
				displayedValues.add(String.format("%02d", i));
			}
			minuteSpinner.setDisplayedValues(displayedValues
					.toArray(new String[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
