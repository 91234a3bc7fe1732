/*
 * Full-screen filter dialog whose radio buttons and from/to fields are turned into a JSON object
 * of query conditions by buildQuery. Each text change in either place field asks the AMap
 * Inputtips service for suggestions, and TipsListener attaches them to the field that last gained
 * focus. Checked states live in a static map shared by every instance. The first dialog created
 * snapshots its layout defaults, and each later one restores that map in onCreate.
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
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class FilterDialog extends Dialog implements TextWatcher,OnFocusChangeListener,
		OnCheckedChangeListener {
	/**
	 * Replaced by a new adapter each time TipsListener receives results.
	 */
	ArrayAdapter tipsAdapter;
	/**
	 * The from or to field that most recently gained focus. Suggestions go to this field,
	 * whichever field the text came from.
	 */
	AutoCompleteTextView focusedEdit;
	Context context;
	private RadioButton allTypeButton;
	private RadioButton pfcButton;
	private RadioButton cfpButton;
	private RadioButton whisperButton;

	private RelativeLayout fromLayout;
	private RelativeLayout toLayout;

	private AutoCompleteTextView fromEdit;
	private AutoCompleteTextView toEdit;

	private RadioButton allTabButton;

	private RadioButton boyButton;
	private RadioButton girlButton;

	private RadioButton oneDayButton;

	private RadioButton oneHourButton;

	private RadioButton quarterButton;

	private RadioButton fiveMinutesButton;

	/**
	 * Gap in pixels between the top of the screen and the dialog window, used with Gravity.TOP.
	 */
	private final static int HEIGHT = 70;
	private String title;
	/**
	 * Static, so it outlives each dialog and carries the saved checked states from one instance to
	 * the next.
	 */
	private static HashMap<String,Boolean> tabStates = new HashMap<String, Boolean>();
	/**
	 * True until the first dialog's onCreate has saved its initial states. After that it stays
	 * false, so each later dialog restores instead.
	 */
	public static boolean firstOpen = true;

	public FilterDialog(Context context, String title) {
		super(context, R.style.dialog_full_screen);
		this.title = title;
		this.context = context;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs on every keystroke in either field, so each change starts its own suggestion
		// request, answered through TipsListener.
		String newText = s.toString();
		Inputtips inputTips = new Inputtips(context, new TipsListener(this));

		try {
			// 第一个参数表示提示关键字，第二个参数为空代表所有城市
			inputTips.requestInputtips(newText, "");

		} catch (final AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_popup_window);

		fromLayout = (RelativeLayout) findViewById(R.id.layout_from);
		toLayout = (RelativeLayout) findViewById(R.id.layout_to);
		fromEdit = (AutoCompleteTextView) findViewById(R.id.from);
		toEdit = (AutoCompleteTextView) findViewById(R.id.to);
		fromEdit.setOnFocusChangeListener(this);
		toEdit.setOnFocusChangeListener(this);
		fromEdit.addTextChangedListener(this);// 添加文本输入框监听事件
		toEdit.addTextChangedListener(this);// 添加文本输入框监听事件
		allTypeButton = (RadioButton) findViewById(R.id.type_all);
		pfcButton = (RadioButton) findViewById(R.id.type_pfc);
		cfpButton = (RadioButton) findViewById(R.id.type_cfp);
		whisperButton = (RadioButton) findViewById(R.id.type_whisper);
		// These listeners are attached before restoreTabStates runs below. Restoring a checked
		// type button therefore fires onCheckedChanged and sets the visibility of the from/to rows
		// to match.
		allTypeButton.setOnCheckedChangeListener(this);
		pfcButton.setOnCheckedChangeListener(this);
		cfpButton.setOnCheckedChangeListener(this);
		whisperButton.setOnCheckedChangeListener(this);
		allTabButton = (RadioButton) findViewById(R.id.tab_all);
		boyButton = (RadioButton) findViewById(R.id.tab_boy);
		girlButton = (RadioButton) findViewById(R.id.tab_girl);
		fiveMinutesButton = (RadioButton) findViewById(R.id.tab_five_minites);
		quarterButton = (RadioButton) findViewById(R.id.tab_quarter);
		oneHourButton = (RadioButton) findViewById(R.id.tab_one_hour);
		oneDayButton = (RadioButton) findViewById(R.id.tab_one_day);
        TextView messageView = (TextView) findViewById(R.id.title);
        messageView.setText(title);
        Window globalDialog = getWindow();
        globalDialog.setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams globalDialogParams = globalDialog.getAttributes();
        
        // Pins the window to the top with a HEIGHT-pixel gap and makes it 10 pixels narrower than
        // the screen width held by FragmentBottomTabPager.
        globalDialogParams.x = 0;
        globalDialogParams.y = HEIGHT;
        globalDialogParams.width = FragmentBottomTabPager.screenWidth - 10;
        globalDialogParams.gravity = Gravity.TOP;
        globalDialog.setAttributes(globalDialogParams);
        if (firstOpen) {
			saveTabStates();
			firstOpen = false;
		}else {
			restoreTabStates();
		}
	}

	/**
	 * 增加点击事件
	 * 
	 * @param onClickListener
	 * @param ids
	 */
	public void setClickListeners(View.OnClickListener onClickListener,
			int... ids) {
		// Passing null or no ids changes no view.
		if (null != ids && ids.length > 0) {
			for (int id : ids) {
				this.findViewById(id).setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * Doubles each single quote so the text can sit inside a single-quoted literal; for example,
	 * O'Neil becomes O''Neil.
	 */
	private static String escapeSql(String s) {
		return s.replace("'", "''");
	}

	/**
	 * Each key ends in its comparison operator, and each value is a number or a single-quoted
	 * string. The sex key is added only when boy or girl is checked.
	 */
	public String buildQuery() {
		JSONObject filter = new JSONObject();
		if (boyButton.isChecked())
			filter.put("sex=", 1);
		else if (girlButton.isChecked())
			filter.put("sex=", 0);
		// The publish-time floor is now minus the chosen window. At 10:30:00 with the quarter
		// button checked, the time part becomes 10:15:00. With no time button checked, the floor
		// is the current moment.
		Calendar c = Calendar.getInstance();
		if (quarterButton.isChecked())
			c.add(GregorianCalendar.MINUTE, -15);
		else if (oneHourButton.isChecked())
			c.add(GregorianCalendar.HOUR_OF_DAY, -1);
		else if (oneDayButton.isChecked())
			c.add(GregorianCalendar.DAY_OF_MONTH, -1);
		else if (fiveMinutesButton.isChecked())
			c.add(GregorianCalendar.MINUTE, -5);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = format.format(c.getTime());
		filter.put("publishtime>=", "'" + dateString + "'");
		// For these two types the message pattern depends on which fields are filled. From A and
		// to B gives '%从%A%到%B%', only B gives '%到%B%', and only A gives '%从%A%到%'. When both
		// fields are empty, no message key is added.
		if (pfcButton.isChecked()) {
			filter.put("category=", 2);
			if (!TextUtils.isEmpty(fromEdit.getText().toString())
					&& !TextUtils.isEmpty(toEdit.getText().toString()))
				filter.put("message like", "'%从%"
						+ escapeSql(fromEdit.getText().toString()) + "%到%"
						+ escapeSql(toEdit.getText().toString()) + "%'");
			else if (!TextUtils.isEmpty(toEdit.getText().toString()))
				filter.put("message like", "'%到%"
						+ escapeSql(toEdit.getText().toString()) + "%'");
			else if (!TextUtils.isEmpty(fromEdit.getText().toString()))
				filter.put("message like", "'%从%"
						+ escapeSql(fromEdit.getText().toString()) + "%到%'");
		} else if (cfpButton.isChecked()) {
			// Uses the same place matching as the branch above; only the category value differs.
			filter.put("category=", 1);
			if (!TextUtils.isEmpty(fromEdit.getText().toString())
					&& !TextUtils.isEmpty(toEdit.getText().toString()))
				filter.put("message like", "'%从%"
						+ escapeSql(fromEdit.getText().toString()) + "%到%"
						+ escapeSql(toEdit.getText().toString()) + "%'");
			else if (!TextUtils.isEmpty(toEdit.getText().toString()))
				filter.put("message like", "'%到%"
						+ escapeSql(toEdit.getText().toString()) + "%'");
			else if (!TextUtils.isEmpty(fromEdit.getText().toString()))
				filter.put("message like", "'%从%"
						+ escapeSql(fromEdit.getText().toString()) + "%到%'");
		} else if (whisperButton.isChecked())
			filter.put("category=", 3);
		// When the all-types button is checked, no category or message key is written, so only the
		// time and sex conditions remain.
		return filter.toJSONString();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the from and to fields are tracked. Losing focus keeps the previously recorded
		// field.
		switch (v.getId()) {
		case R.id.from:
		case R.id.to:
			if (hasFocus) {
				focusedEdit = (AutoCompleteTextView) v;
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Type buttons only show or hide the from/to rows: visible for pfc and cfp, gone for all
		// and whisper. They act only when their button becomes checked. Tab buttons record their
		// new state in tabStates under a key that matches their id name.
		switch (buttonView.getId()) {
		case R.id.type_all:
			if (buttonView.isChecked()) {
				fromLayout.setVisibility(View.GONE);
				toLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.type_pfc:
			if (buttonView.isChecked()) {
				fromLayout.setVisibility(View.VISIBLE);
				toLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.type_cfp:
			if (buttonView.isChecked()) {
				fromLayout.setVisibility(View.VISIBLE);
				toLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.type_whisper:
			if (buttonView.isChecked()) {
				fromLayout.setVisibility(View.GONE);
				toLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tab_all:
			tabStates.put("tab_all", isChecked);
			break;
		case R.id.tab_boy:
			tabStates.put("tab_boy", isChecked);
			break;
		case R.id.tab_girl:
			tabStates.put("tab_girl", isChecked);
			break;
		case R.id.tab_five_minites:
			tabStates.put("tab_five_minites", isChecked);
			break;
		case R.id.tab_quarter:
			tabStates.put("tab_quarter", isChecked);
			break;
		case R.id.tab_one_hour:
			tabStates.put("tab_one_hour", isChecked);
			break;
		case R.id.tab_one_day:
			tabStates.put("tab_one_day", isChecked);
			break;
		case R.id.tab_three_day:
			tabStates.put("tab_three_day", isChecked);
			break;
		}
	}

	/**
	 * Snapshots every type, sex and time button into tabStates. restoreTabStates reads back
	 * exactly these eleven keys.
	 */
	public void saveTabStates() {
		tabStates.put("tab_all_tpye", allTypeButton.isChecked());
		tabStates.put("tab_pfc", pfcButton.isChecked());
		tabStates.put("tab_cfp", cfpButton.isChecked());
		tabStates.put("tab_whisper", whisperButton.isChecked());
		tabStates.put("tab_all", allTabButton.isChecked());
		tabStates.put("tab_boy", boyButton.isChecked());
		tabStates.put("tab_girl", girlButton.isChecked());
		tabStates.put("tab_one_day", oneDayButton.isChecked());
		tabStates.put("tab_one_hour", oneHourButton.isChecked());
		tabStates.put("tab_quarter", quarterButton.isChecked());
		tabStates.put("tab_five_minites", fiveMinutesButton.isChecked());
	}

	/**
	 * Each value is unboxed straight into setChecked, so every key must already hold a value.
	 * onCreate calls this only after firstOpen has been cleared by a save.
	 */
	public void restoreTabStates() {
		allTypeButton.setChecked(tabStates.get("tab_all_tpye"));
		pfcButton.setChecked(tabStates.get("tab_pfc"));
		cfpButton.setChecked(tabStates.get("tab_cfp"));
		whisperButton.setChecked(tabStates.get("tab_whisper"));
		allTabButton.setChecked(tabStates.get("tab_all"));
		boyButton.setChecked(tabStates.get("tab_boy"));
		girlButton.setChecked(tabStates.get("tab_girl"));
		oneDayButton.setChecked(tabStates.get("tab_one_day"));
		oneHourButton.setChecked(tabStates.get("tab_one_hour"));
		quarterButton.setChecked(tabStates.get("tab_quarter"));
		fiveMinutesButton.setChecked(tabStates.get("tab_five_minites"));
	}
}
