/*
 * A filter dialog that turns its radio-button choices and two place fields into a JSON object.
 * Each key is a condition fragment ending in its operator, and each value is the right-hand
 * operand. Views are looked up in onCreate, so getSelectedFieldstring and setItemOnClick need the
 * dialog to have been created first. While the user types in either place field, onTextChanged
 * asks AMap Inputtips for suggestions, and the callback hands them to currEditTextView, the field
 * that onFocusChange last saw gaining focus. onCheckedChanged shows the place rows only for the
 * two route categories.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PyqScreenDialog extends Dialog implements TextWatcher, View.OnFocusChangeListener,CompoundButton.OnCheckedChangeListener {

	EditText etName;
	Context mcontext;
	/**
	 * The field that last gained focus; the Inputtips callback sets its adapter on this field,
	 * which is not necessarily the field whose text started the request.
	 */
	private AutoCompleteTextView currEditTextView;
	private ArrayAdapter aAdapter;
	private AutoCompleteTextView edt_content_from, edt_content_to;

	private RadioButton tab_all, tab_boy, tab_girl, tab_quarter,
			tab_one_hour, tab_one_day, tab_three_day, tab_all_tpye, tab_pfc,
			tab_cfp, tab_whisper;
	private String name;
	private RelativeLayout sublayout_start_place, sublayout_destination;

	/**
	 * The title text is kept here and shown on the dialog_title view in onCreate.
	 */
	public PyqScreenDialog(Context context, String name) {
		super(context, R.style.MyDialog_test);
		this.name = name;
		mcontext = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_chose_pyq);

		sublayout_start_place = (RelativeLayout) findViewById(R.id.sublayout_start_place);
		sublayout_destination = (RelativeLayout) findViewById(R.id.sublayout_destination);
		edt_content_from = (AutoCompleteTextView) findViewById(R.id.edt_content_from);
		edt_content_to = (AutoCompleteTextView) findViewById(R.id.edt_content_to);
		edt_content_from.setOnFocusChangeListener(this);
		edt_content_to.setOnFocusChangeListener(this);
		edt_content_from.addTextChangedListener(this);
		edt_content_to.addTextChangedListener(this);

		tab_all_tpye = (RadioButton) findViewById(R.id.tab_all_tpye);
		tab_pfc = (RadioButton) findViewById(R.id.tab_pfc);
		tab_cfp = (RadioButton) findViewById(R.id.tab_cfp);
		tab_whisper = (RadioButton) findViewById(R.id.tab_whisper);
		tab_all_tpye.setOnCheckedChangeListener(this);
		tab_pfc.setOnCheckedChangeListener(this);
		tab_cfp.setOnCheckedChangeListener(this);
		tab_whisper.setOnCheckedChangeListener(this);
		
		
		tab_all = (RadioButton) findViewById(R.id.tab_all);
		tab_boy = (RadioButton) findViewById(R.id.tab_boy);
		tab_girl = (RadioButton) findViewById(R.id.tab_girl);
		tab_quarter = (RadioButton) findViewById(R.id.tab_quarter);
		tab_one_hour = (RadioButton) findViewById(R.id.tab_one_hour);
		tab_one_day = (RadioButton) findViewById(R.id.tab_one_day);
		tab_three_day = (RadioButton) findViewById(R.id.tab_three_day);
		tab_pfc.setOnCheckedChangeListener(this);
		tab_cfp.setOnCheckedChangeListener(this);

		TextView title = (TextView) this.findViewById(R.id.dialog_title);
		title.setText(name);
		// Anchors the window to the top, 70 pixels down, with a width 10 less than the value
		// stored in FragmentBottomTabPager.screenWidth.
		Window window = this.getWindow();
		window.setWindowAnimations(R.style.screendialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 70;
		wl.width = FragmentBottomTabPager.screenWidth - 10;
		wl.gravity = Gravity.TOP;
		window.setAttributes(wl);

	}

	/**
	 * 为该dialog对话框控件添加监听
	 * 
	 * @param clickListener
	 * @param ids
	 */
	public void setItemOnClick(android.view.View.OnClickListener clickListener,
			int... ids) {
		// Null or empty ids do nothing. Each id must name a view in dialog_chose_pyq, and the
		// dialog must already be created, otherwise findViewById finds no view to attach to.
		if (ids != null && ids.length > 0) {
			for (int i : ids) {
				this.findViewById(i).setOnClickListener(clickListener);
			}
		}
	}

	// 转义单引号，防止拼接到查询条件中的用户输入破坏语句
	private static String escapeSql(String text) {
		return text.replace("'", "''");
	}

	public String getSelectedFieldstring() {
		JSONObject jsonobj = new JSONObject();
		// Sex is filtered only for the boy or girl tab, as 1 or 0; any other choice leaves the key
		// out.
		if (tab_boy.isChecked()) {
			jsonobj.put("sex=", 1);
		} else if (tab_girl.isChecked()) {
			jsonobj.put("sex=", 0);
		}
		// The bound is now minus the chosen span; for example, at 10:00:00 with tab_quarter it
		// becomes 09:45:00. If none of the four spans is checked, the bound stays at the current
		// moment.
		Calendar c = Calendar.getInstance();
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
		// The date is wrapped in single quotes because the value is pasted into the condition as a
		// literal.
		jsonobj.put("publishtime>=","'"+date+"'");

		// Categories 2 and 1 add a LIKE pattern on the message. For example, from A and to B give
		// '%从%A%到%B%', so both markers and place names must appear in that order. Either place
		// alone still matches its own side of the pattern.
		if (tab_pfc.isChecked()) {
			jsonobj.put("category=",2);
			if (!TextUtils.isEmpty(edt_content_from.getText().toString())&&!TextUtils.isEmpty(edt_content_to.getText().toString())) {
				// Doubling quotes turns O'Hare into O''Hare, so the text stays inside the quoted
				// pattern.
				jsonobj.put("message like","'%从%"+escapeSql(edt_content_from.getText().toString())+"%到%"+escapeSql(edt_content_to.getText().toString())+"%'");
			}else if(!TextUtils.isEmpty(edt_content_to.getText().toString())){
				jsonobj.put("message like","'%到%"+escapeSql(edt_content_to.getText().toString())+"%'");
			}else if(!TextUtils.isEmpty(edt_content_from.getText().toString())){
				jsonobj.put("message like","'%从%"+escapeSql(edt_content_from.getText().toString())+"%到%'");
			}
		} else if (tab_cfp.isChecked()) {
			jsonobj.put("category=",1);
			if (!TextUtils.isEmpty(edt_content_from.getText().toString())&&!TextUtils.isEmpty(edt_content_to.getText().toString())) {
				jsonobj.put("message like","'%从%"+escapeSql(edt_content_from.getText().toString())+"%到%"+escapeSql(edt_content_to.getText().toString())+"%'");
			}else if(!TextUtils.isEmpty(edt_content_to.getText().toString())){
				jsonobj.put("message like","'%到%"+escapeSql(edt_content_to.getText().toString())+"%'");
			}else if(!TextUtils.isEmpty(edt_content_from.getText().toString())){
				jsonobj.put("message like","'%从%"+escapeSql(edt_content_from.getText().toString())+"%到%'");
			}
		} else if (tab_whisper.isChecked()) {
			jsonobj.put("category=",3);

		}
		// When no sex, span or category tab is checked, only the publishtime entry is present.
		return jsonobj.toJSONString();
	}

	// 地址关键字搜索的监听
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change in either field starts a new request with the field's whole current text.
		String newText = s.toString();
		Inputtips inputTips = new Inputtips(mcontext,
				new Inputtips.InputtipsListener() {
					@Override
					public void onGetInputtips(List<Tip> tipList, int rCode) {

						final List<String> listString = new ArrayList<String>();					
						// A null or empty tip list leaves the field's previous adapter in place.
						if (tipList != null && tipList.size() > 0) {
							for (int i = 0; i < tipList.size(); i++) {
								listString.add(tipList.get(i).getName());
							}
							// Each response builds a fresh adapter of tip names, which replaces
							// the focused field's earlier list.
							aAdapter = new ArrayAdapter<String>(mcontext,
									R.layout.route_inputs, listString);
							currEditTextView.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();

						}
					}
						});
		try {
		   inputTips.requestInputtips(newText, "");// 搜索全国，需设置为""
		} catch (AMapException e) {
		   e.printStackTrace();
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus updates currEditTextView. Losing focus keeps the last field, so a
		// response that arrives late still lands on that field.
		switch (v.getId()) {
		case R.id.edt_content_from:
		case R.id.edt_content_to:
			if (hasFocus) // 此处为得到焦点时的处理内容
			{
				currEditTextView = (AutoCompleteTextView) v;
				
			}
			break;
		}
	}

	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button that becomes checked acts here; the uncheck event from the previous
		// choice changes nothing.
		switch (buttonView.getId()) {
		case R.id.tab_all_tpye:
		case R.id.tab_whisper:
			if (buttonView.isChecked()) {
				sublayout_start_place.setVisibility(View.GONE);
				sublayout_destination.setVisibility(View.GONE);
			}
			break;
		case R.id.tab_pfc:
		case R.id.tab_cfp:
			if (buttonView.isChecked()) {
				sublayout_start_place.setVisibility(View.VISIBLE);
				sublayout_destination.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

}
