/*
 * Shows a filter dialog of radio buttons for sex and for a time window, placed near the top of the
 * screen, and turns the checked choices into a JSON string whose keys carry comparison operators.
 * Callers attach their own handlers with setItemOnClick and read the filter with
 * getSelectedFieldstring. Both depend on views looked up in onCreate, so they work only after the
 * dialog has been shown.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChoseScreenDialog extends Dialog {
	EditText etName;

	private RadioButton tab_all;
	private RadioButton tab_boy;
	private RadioButton tab_girl;
	private RadioButton tab_quarter;
	private RadioButton tab_one_hour;
	private RadioButton tab_one_day;
	private RadioButton tab_three_day;
	private Context mcontext;
	private String name;

	public ChoseScreenDialog(Context context, String name) {
		super(context, R.style.MyDialog_test);
		this.name = name;
		this.mcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chose_screen);
		tab_all = (RadioButton) findViewById(R.id.tab_all);
		tab_boy = (RadioButton) findViewById(R.id.tab_boy);
		tab_girl = (RadioButton) findViewById(R.id.tab_girl);

		tab_quarter = (RadioButton) findViewById(R.id.tab_quarter);
		tab_one_hour = (RadioButton) findViewById(R.id.tab_one_hour);
		tab_one_day = (RadioButton) findViewById(R.id.tab_one_day);
		tab_three_day = (RadioButton) findViewById(R.id.tab_three_day);

		TextView title = (TextView) findViewById(R.id.dialog_title);
		title.setText(name);

		Window window = getWindow();
		window.setWindowAnimations(R.style.screendialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		// With top gravity, y = 70 moves the window 70 pixels down from the top edge, and the
		// width leaves 10 pixels of the screen uncovered.
		wl.x = 0;
		wl.y = 70;
		wl.width = FragmentBottomTabPager.screenWidth - 10;
		wl.gravity = Gravity.TOP;
		window.setAttributes(wl);
	}

	/**
	 * Each id has to exist in this layout, since a null result from findViewById throws; a null or
	 * empty list attaches nothing.
	 */
	public void setItemOnClick(View.OnClickListener clickListener,
			int... btnIdArray) {
		if (btnIdArray != null && btnIdArray.length > 0) {
			for (int btnId : btnIdArray) {
				this.findViewById(btnId).setOnClickListener(clickListener);
			}
		}
	}
	public String getSelectedFieldstring(){
		JSONObject jsonobj = new JSONObject();
		// Boy gives {"sex=":1} and girl gives {"sex=":0}; "all", or nothing checked, adds no sex
		// key.
		if (tab_boy.isChecked()) {
			jsonobj.put("sex=", 1);
		} else if (tab_girl.isChecked()) {
			jsonobj.put("sex=", 0);
		}
		Calendar c = Calendar.getInstance();
		// With no time button checked the calendar stays at the current moment. For example, at
		// 12:00 with one hour checked the value becomes 11:00 the same day.
		if (tab_quarter.isChecked()) {
			c.add(Calendar.MINUTE, -15);
		} else if (tab_one_hour.isChecked()) {
			c.add(Calendar.HOUR_OF_DAY, -1);
		} else if (tab_one_day.isChecked()) {
			c.add(Calendar.DATE, -1);
		} else if (tab_three_day.isChecked()) {
			c.add(Calendar.DATE, -3);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = format.format(c.getTime());
		
		// The time key is always present, and its value is wrapped in single quotes inside the
		// JSON string.
		jsonobj.put("time>=", "'" + date + "'");
		return jsonobj.toJSONString();
	}
}
