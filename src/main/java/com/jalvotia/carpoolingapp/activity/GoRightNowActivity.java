/*
 * Sets up a route push request from role, search distance, free or charged ride, up to three
 * destinations and a time, plus a toggle that turns the push on or off. Each onResume asks the
 * server for the saved setting, and applyRouteInfo fills the form from an ExpiryInfo. Submitting
 * either posts the whole route through submitRoute or, with the toggle off, posts only flag 0.
 * Destinations come from typed text, which requests AMap input tips on every change, or from
 * NewSetupPositonActivity results keyed by request codes 10, 11 and 12. focusedAddressEdit tracks
 * the address box that most recently gained focus.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import com.jalvotia.carpoolingapp.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.bean.ExpiryInfo;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.view.MinuteIntervalTimePickerDialog;

import java.util.Calendar;

public class GoRightNowActivity extends Activity implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{
	private RadioButton roleRadio;
	private RadioButton otherRoleRadio;
	private SharedPreferences prefs;
	private RadioButton distance1000Radio;
	private RadioButton distance5000Radio;
	private RadioButton distance10000Radio;
	private RadioButton freeRadio;
	private RadioButton chargeRadio;
	private Button submitButton;
	private Button cancelButton;
	private ToggleButton routeToggle;
	private TextView closeText;
	private AutoCompleteTextView addressEdit1;
	private AutoCompleteTextView addressEdit2;
	private AutoCompleteTextView addressEdit3;
	/**
	 * These arrays come from the position picker. Index 0 is sent as the point's coordinate and
	 * index 1 is shown as the address text. Each stays null until that box has a pick.
	 */
	private String[] firstPoint;
	private String[] secondPoint;
	private String[] thirdPoint;
	private ImageView firstPositionIcon;
	private ImageView secondPositionIcon;
	private ImageView thirdPositionIcon;
    TextView timeText;
    AutoCompleteTextView focusedAddressEdit;
    ArrayAdapter tipsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gorightnow);
		prefs=MyApplication.getInstance().prefs;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		MyApplication.activities.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRoutePushFlag();
		// The progress dialog is shown on every resume, right after the flag request has been
		// posted.
		CommonUtil.showProgressDialog(this, null);
	}

	private void initViews(){
		freeRadio=(RadioButton)findViewById(R.id.freeRadio);
		chargeRadio=(RadioButton)findViewById(R.id.chargeRadio);
		roleRadio=(RadioButton)findViewById(R.id.roleRadio);
		otherRoleRadio=(RadioButton)findViewById(R.id.otherRoleRadio);
		thirdPositionIcon=(ImageView)findViewById(R.id.goRightnowEndIcon);
		secondPositionIcon=(ImageView)findViewById(R.id.goRightnowStopIcon);
		firstPositionIcon=(ImageView)findViewById(R.id.goRightnowStartIcon);
		firstPositionIcon.setOnClickListener(this);
		secondPositionIcon.setOnClickListener(this);
		thirdPositionIcon.setOnClickListener(this);
		submitButton=(Button)findViewById(R.id.btnSubmitGoInfo);
		submitButton=(Button)findViewById(R.id.btnSubmitGoInfo);
		cancelButton=(Button)findViewById(R.id.btnCancelGoInfo);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		closeText=(TextView)findViewById(R.id.closeGowhere);
		distance1000Radio=(RadioButton)findViewById(R.id.distance1000Radio);
		distance5000Radio=(RadioButton)findViewById(R.id.distance5000Radio);
		distance10000Radio=(RadioButton)findViewById(R.id.distance10000Radio);
		addressEdit1=(AutoCompleteTextView)findViewById(R.id.addressEdit1);
		addressEdit2=(AutoCompleteTextView)findViewById(R.id.addressEdit2);
		addressEdit3=(AutoCompleteTextView)findViewById(R.id.addressEdit3);
		// Starting with the first box means focusedAddressEdit is never null, even before any box
		// gains focus.
		focusedAddressEdit=addressEdit1;
		closeText.setOnClickListener(this);
		routeToggle=(ToggleButton)findViewById(R.id.routeEnableToggle);
		addressEdit1.addTextChangedListener(this);
		addressEdit2.addTextChangedListener(this);
		addressEdit3.addTextChangedListener(this);
		addressEdit1.setOnFocusChangeListener(this);
		addressEdit2.setOnFocusChangeListener(this);
		addressEdit3.setOnFocusChangeListener(this);
		timeText=(TextView)findViewById(R.id.passOnTimeText);
		timeText.setOnClickListener(this);
		initTimeView();
	}
	
	final void initTimeView(){
		// With inJustDecodeBounds the decode reads only the image size, without allocating pixels.
		// The toggle is then sized to exactly the toggle_bg_false image and placed right of
		// tripTimeLayout with a 10-pixel left margin.
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeResource(getResources(), R.drawable.toggle_bg_false, options);
		int width=options.outWidth;
		int height=options.outHeight;
		RelativeLayout.LayoutParams  layoutParams=new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tripTimeLayout);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.tripTimeLayout);
		layoutParams.addRule(RelativeLayout.RIGHT_OF,R.id.tripTimeLayout);
		layoutParams.setMargins(10, 0, 0, 0);
		routeToggle.setLayoutParams(layoutParams);
		
		// A stored usertype of 0 checks otherRoleRadio. Any other value, or none (default 1),
		// checks roleRadio, the same 0/1 mapping submitRoute sends as role.
		final int userType=prefs.getInt("usertype", 1);
		if(userType==0){
			otherRoleRadio.setChecked(true);
		}else{
			roleRadio.setChecked(true);
		}
		// The default time is now plus 15 minutes, without zero padding. For example, 23:50 rolls
		// to hour 0 and minute 5, shown as "0时5分".
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 15);
		final int hour=cal.get(Calendar.HOUR_OF_DAY);
		final int minute=cal.get(Calendar.MINUTE);
		StringBuilder builder=new StringBuilder();
		builder.append(hour).append("时").append(minute).append("分");
		timeText.setText(builder.toString());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.closeGowhere:
			this.finish();
			break;
		case R.id.btnCancelGoInfo:
			this.finish();
			break;
		case R.id.btnSubmitGoInfo:
			// With the toggle on, the whole form is posted. With it off, only flag 0 is posted and
			// the other fields are not sent.
			if(routeToggle.isChecked()){
				submitRoute();
			}else{
				updateRoutePushFlag(0);
			}
			break;
		// Request codes pair each icon with a box: 10 is the start icon and first box, 11 the stop
		// icon and second, 12 the end icon and third. onActivityResult maps them back.
		case R.id.goRightnowStartIcon:
			Intent intent1=new Intent(this,NewSetupPositonActivity.class);
			startActivityForResult(intent1, 10);
			break;
		case R.id.goRightnowEndIcon:
			Intent intent2=new Intent(this,NewSetupPositonActivity.class);
			startActivityForResult(intent2, 12);
			break;
		case R.id.goRightnowStopIcon:
			Intent intent3=new Intent(this,NewSetupPositonActivity.class);
			startActivityForResult(intent3, 11);
			break;
		case R.id.passOnTimeText:
			// The picker always opens at now plus 15 minutes, not at the time currently shown in
			// timeText.
			Calendar minuteCalendar = Calendar.getInstance();
			minuteCalendar.add(Calendar.MINUTE, 15);
			int MINUTE=minuteCalendar.get(Calendar.MINUTE);
			int HOUR=minuteCalendar.get(Calendar.HOUR_OF_DAY);
			new MinuteIntervalTimePickerDialog(this, 
					new TimeSetListener(this), 
					HOUR,MINUTE, true,15).show();
			break;
		}
	}
	
	public void submitRoute(){
		RequestParams reqParams=new RequestParams();
		// If neither the 1000 nor the 5000 radio is checked, 10000 is sent, even when no distance
		// radio is checked at all.
		if(distance1000Radio.isChecked()){
			reqParams.put("distance", 1000);
		}else if(distance5000Radio.isChecked()){
			reqParams.put("distance", 5000);
		}else{
			reqParams.put("distance", 10000);
		}
		// The current position is read from preferences under "logitude" and "latitude", with
		// fixed fallback strings. It is sent as "lat,lon".
		String lon=prefs.getString("logitude", "115.471619");
		String lat=prefs.getString("latitude", "35.247164");
		StringBuilder fromBuilder=new StringBuilder();
		fromBuilder.append(""+lat).append(",").append(lon);
		reqParams.put("from", fromBuilder.toString());
		
		String toAddress1=addressEdit1.getText().toString().trim();
		String toAddress2=addressEdit2.getText().toString().trim();
		String toAddress3=addressEdit3.getText().toString().trim();
	    // Only picked points add a coordinate to "to". A box filled only by typing adds nothing,
	    // and with no picks the JSON is "{}".
	    JSONObject object=new JSONObject();
	    if(firstPoint!=null&&firstPoint.length>0)
	    	 object.put("first_zuobiao", firstPoint[0]); 
	    if(secondPoint!=null&&secondPoint.length>0)
	        object.put("second_zuobiao", secondPoint[0]);
	    if(thirdPoint!=null&&thirdPoint.length>0)
	        object.put("third_zuobiao", thirdPoint[0]);
	    reqParams.put("to", object.toJSONString());
	    reqParams.put("tel", prefs.getString("usertel", ""));
	    final int role=otherRoleRadio.isChecked()?0:1;
	    reqParams.put("role", role);
	    if(freeRadio.isChecked()){
	    	// Free sends money 0.0 and charged sends 1.0.
	    	reqParams.put("money", 0d);
	    }else{
	    	reqParams.put("money", 1d);
	    }
	    
	    StringBuilder addressBuilder=new StringBuilder();
	    // All three texts are always joined, empty ones included. For example, only a first
	    // address "A" gives "A;;".
	    addressBuilder.append(toAddress1).append(";").append(toAddress2).append(";").append(toAddress3);
	    reqParams.put("toAddresses",addressBuilder.toString());
	    Calendar cal = Calendar.getInstance();
	    //获得当前年份4位数字
	    int year = cal.get(Calendar.YEAR);
	   //获得月份，0-11
	    int month = cal.get(Calendar.MONTH) + 1;
	    //获得当天几号，1-31
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    // end_time is today's year, month and day, each followed by its character marker, with the
	    // month shifted up from Calendar's 0-based value. The time text is appended as displayed.
	    StringBuilder dateBuilder=new StringBuilder();
	    dateBuilder.append(year).append("年").append(month).append("月")
	    .append(day).append("日");
	    dateBuilder.append(timeText.getText().toString());
	    reqParams.put("end_time", dateBuilder.toString());
		ServerApi.post("/SubmitRoutePushRequest", reqParams,new SubmitInfoHandler(this));
	}
	public void updateRoutePushFlag(int flag){
		RequestParams params=new RequestParams();
		params.put("tel", prefs.getString("usertel", ""));
		params.put("flag", flag);
		ServerApi.post("/UpdateRoutePushFlag", params, new SubmitNavigateHandler(this));
	}
	public void loadRoutePushFlag(){
		RequestParams params=new RequestParams();
		params.put("tel", prefs.getString("usertel", ""));
		ServerApi.post("/GetMyRoutePushFlag", params, new TimeCheckHandler(this));
	}
	protected void applyRouteInfo(ExpiryInfo rpksTimeDo) {
		// Role 0 checks otherRoleRadio, matching what submitRoute sends. A distance other than
		// 1000, 5000 or 10000 matches no case and leaves the radios as they were.
		if(rpksTimeDo.getRole()==0){
			otherRoleRadio.setChecked(true);
		}else{
			roleRadio.setChecked(true);
		}
		switch(rpksTimeDo.getDistance()){
		case 1000:
			distance1000Radio.setChecked(true);
			break;
		case 5000:
			distance5000Radio.setChecked(true);
			break;
		case 10000:
			distance10000Radio.setChecked(true);
			break;
		}
		if(rpksTimeDo.getToAddresses()!=null){
			// String.split drops trailing empty strings, so "A;;" gives one part and fills only
			// the first box. An empty string gives one empty part, and more than three parts match
			// no case, leaving every box unchanged.
			String[] system=rpksTimeDo.getToAddresses().split(";");
			switch(system.length){
			case 1:
				addressEdit1.setText(system[0]);
				break;
			case 2:
				addressEdit1.setText(system[0]);
				addressEdit2.setText(system[1]);
				break;
			case 3:
				addressEdit1.setText(system[0]);
				addressEdit2.setText(system[1]);
				addressEdit3.setText(system[2]);
				break;
			}
		}
		routeToggle.setChecked(true);
		// Flag 1 turns the toggle on and any other value turns it off. This overrides the
		// setChecked(true) just above, so the final state depends only on the flag.
		final boolean isOpen=rpksTimeDo.getFlag()==1?true:false;
		routeToggle.setChecked(isOpen);
		// The end time's hour and minute are shown in the same unpadded "时"/"分" format that
		// initTimeView uses.
		timeText.setText(new StringBuilder().append(rpksTimeDo.getEndTime().getHours()).append("时")
				.append(rpksTimeDo.getEndTime().getMinutes()).append("分"));
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// The result code is not checked. A non-null intent whose first element is non-null is
		// applied: request 10 goes to the first box, 11 to the second, and any other code to the
		// third.
		if(arg2!=null){
			String[] system=arg2.getExtras().getStringArray("result");
			if(system[0]!=null){
				if(arg0==10){
					firstPoint=system;
					addressEdit1.setText(system[1]);
				}else if(arg0==11){
					secondPoint=system;
					addressEdit2.setText(system[1]);
				}else{
					thirdPoint=system;
					addressEdit3.setText(system[1]);
				}
			}
		}
	}
	@Override
	public void afterTextChanged(Editable arg0) {
	   
	}
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Every text change starts a new Inputtips request with an empty city argument, including
		// text set by applyRouteInfo and onActivityResult. Results go to InputTipsListener, and an
		// AMapException is only printed.
		String newText = text.toString();
		Inputtips inputTips = new Inputtips(this, new InputTipsListener(this));
		try {
			inputTips.requestInputtips(newText, "");
		} catch (AMapException e) {
			e.printStackTrace();
		}// 提示词法搜索
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the three address boxes update focusedAddressEdit. Losing focus keeps the previous
		// box.
		switch(v.getId()){
		case R.id.addressEdit1:
		case R.id.addressEdit2:
		case R.id.addressEdit3:
			if(hasFocus){
				focusedAddressEdit=(AutoCompleteTextView)v;
			}
			break;
		}
	}
	
}
