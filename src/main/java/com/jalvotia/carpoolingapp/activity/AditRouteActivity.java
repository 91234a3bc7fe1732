/*
 * Lets the user edit a saved carpool route and save it back to the server. onCreate fills the form
 * from intent extras: the route id, both endpoints with their coordinates, the seat count, the
 * payment, the date, the time and the remark. The user changes fields through date and time
 * pickers, a position-picking screen and a payment dialog. Seat count and payment are kept in
 * saveSetup, the date and time in YMD and HM, and each endpoint in a two-element [coordinate,
 * name] array. The share button, the optional feed post and the update request all build their
 * text or parameters from this same state.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.MyRouteListAdapter;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.Constants;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.MinuteIntervalTimePickerDialog;
import com.jalvotia.carpoolingapp.view.PyDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as the click listener for every form view and as the checked-change listener for the
 * contact checkbox.
 */
public class AditRouteActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Holds the most recent payment dialog so that onPause can dismiss it.
	 */
	private PyDialog dialog;
	private ArrayAdapter aAdapter;
	private TextView edit_empty_1;
	private TextView edit_empty_2;
	private TextView edit_empty_3;
	private TextView edit_empty_4;
	private TextView currEdit;
	/**
	 * Read from the "usertype" preference. 0 selects the passenger-style wording and any other
	 * value selects the driver-style wording.
	 */
	private int role;
	private TextView departTime;
	private TextView currEditTextView;
	/**
	 * Codes passed to errorHandler; the first two each produce a toast naming the missing
	 * endpoint.
	 */
	private static final int ERROR_NO_FROM_POSITION = 101;
	private static final int ERROR_NO_TO_POSITION = 102;
	private static final int ERROR_NO_NAME = 103;
	private static final int ERROR_NAME_TO_LONG = 104;
	/**
	 * Two-element arrays: index 0 is the coordinate string sent to the server, index 1 is the
	 * place name.
	 */
	private String[] toStrArr;
	private String[] fromStrArr;
	private TextView payAA;
	private RadioButton rb_pay;
	private RadioButton rb_free;
	/**
	 * Display strings for the chosen date and time; submitMyRoute joins them directly into the
	 * startTime parameter.
	 */
	private String YMD;
	private String HM;
	/**
	 * Id of the route being updated, or -1 when the intent carries no "id".
	 */
	private int routeId;
	private EditText remark;
	private RadioButton rb_man;
	private LinearLayout layout_call_name;
	private LinearLayout layout_phone;
	private EditText edit_phone;
	private EditText edit_callname;
	private RadioButton rb_girl;
	private CheckBox cb_contact;
	private boolean isEdit = false;
	private MyApplication app;
	private UserDao2 pySqlite;
	private TextView titleView;
	private String myTel;
	private ImageButton backButton;
	private LinearLayout fabu_outer;
	private ImageView button_route_start;
	private MyRouteListAdapter routeListAdapter;
	private ListView route_listview;
	private ImageView button_route_stop;
	private TextView startPlace;
	private TextView stopPlace;
	private TextView startTime;
	private Button submitRoute;
	private Button share_to_other;
	private ToggleButton tb_pyq;
	/**
	 * Holds the "empty" (seat count as "1" to "4") and "pay_aa" (amount, free marker or
	 * phone-negotiation marker) selections read by sharing, feed posting and submitting.
	 */
	private Map<String,String> saveSetup = new HashMap<String, String>();
	private TextView titlebar_right;
	
	private int currView = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activityList.add(this);
		setContentView(R.layout.activity_adit_route);
		
		// Order matters: init must come first because initView reads app.sPreferences. setListener
		// needs the views found by initView, and initSetup then restores the saved values.
		init();
		initView();
		setListener();
		initSetup();
		
	}

	

	private void init() {
		app = (MyApplication) getApplication();
		pySqlite = UserDao2.getDbInstance(this);
		
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_callname = (EditText) findViewById(R.id.edit_callname);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_girl = (RadioButton) findViewById(R.id.rb_girl);
		layout_call_name = (LinearLayout) findViewById(R.id.layout_call_name);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		cb_contact = (CheckBox) findViewById(R.id.cb_contact);
		cb_contact.setOnCheckedChangeListener(this);
		
		
		startPlace = (TextView) findViewById(R.id.edit_route_start);
		stopPlace = (TextView) findViewById(R.id.edit_route_stop);
	
		button_route_stop = (ImageView) findViewById(R.id.button_route_stop);
		button_route_start = (ImageView) findViewById(R.id.button_route_start);
		
		route_listview = (ListView) findViewById(R.id.route_listview);
		fabu_outer = (LinearLayout) findViewById(R.id.fabu_outer);
		// Falls back to 1 when the preference is unset, so a missing value gets the driver-style
		// messages.
		role = app.sPreferences.getInt("usertype", 1);// 默认为车主
		myTel = app.sPreferences.getString("usertel", "");

		
		backButton = (ImageButton) findViewById(R.id.titlebar_back);
		startTime = (TextView) findViewById(R.id.edit_start_time);
		edit_empty_1 = (TextView) findViewById(R.id.edit_empty_1);
		edit_empty_2 = (TextView) findViewById(R.id.edit_empty_2);
		edit_empty_3 = (TextView) findViewById(R.id.edit_empty_3);
		edit_empty_4 = (TextView) findViewById(R.id.edit_empty_4);
		
		departTime = (TextView) findViewById(R.id.depart_time);
		payAA = (TextView) findViewById(R.id.pay_aa);
		payAA.setClickable(false);
		
			
		remark = (EditText) findViewById(R.id.edit_remark);
		submitRoute = (Button) findViewById(R.id.submit_route);
		share_to_other = (Button) findViewById(R.id.share_to_other);
		tb_pyq = (ToggleButton) findViewById(R.id.tb_pyq);
		// 开关按钮按图片尺寸布局
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode with inJustDecodeBounds reads only the image size. The second, at
		// sample size 1, fills outWidth and outHeight with the full pixel dimensions.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.turn_on, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
	    BitmapFactory.decodeResource(getResources(), R.drawable.turn_on, opts);
	    int bitmapWidth = opts.outWidth;
	    int bitmapHeight = opts.outHeight;
	    
		// Sizes the toggle to exactly the on-state image, pinned to the right and aligned top and
		// bottom with the tv_pyq label.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_pyq);
		params.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_pyq);
		tb_pyq.setLayoutParams(params);
		
		
		
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.turn_on, opts);
	    bitmapWidth = opts.outWidth;
	    bitmapHeight = opts.outHeight;
	    
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(bitmapWidth, bitmapHeight);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_pyq);
		params2.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_pyq);
		tb_pyq.setLayoutParams(params2);
		
		rb_free = ((RadioButton)findViewById(R.id.rb_free));
		rb_pay = ((RadioButton)findViewById(R.id.rb_pay));
		
	}

	
	
	private void setListener() {
		share_to_other.setOnClickListener(this);
		startPlace.setOnClickListener(this);
		stopPlace.setOnClickListener(this);
		edit_empty_1.setOnClickListener(this);
		edit_empty_2.setOnClickListener(this);
		edit_empty_3.setOnClickListener(this);
		edit_empty_4.setOnClickListener(this);
	
		button_route_stop.setOnClickListener(this);
		button_route_start.setOnClickListener(this);
		fabu_outer.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startTime.setOnClickListener(this);
		submitRoute.setOnClickListener(this);
		departTime.setOnClickListener(this);
		payAA.setOnClickListener(this);
		
		// This is registered before initSetup, so restoring a free route by checking rb_free also
		// runs it and records the free marker.
		rb_free.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(rb_free.isChecked()){
					// INVISIBLE rather than GONE keeps the amount label's space, so the row does
					// not shift when switching between free and paid.
					payAA.setVisibility(View.INVISIBLE);
					payAA.setClickable(false);
					setupDate("pay_aa", "无偿");
				}
				
			}
		});
	
	}
	
	/**
	 * Missing string extras arrive as null and are shown or stored as they are; the endpoint
	 * arrays are rebuilt here from the passed coordinates and names.
	 */
	private void initSetup(){
		Intent intent  = getIntent();
		//路线id，起点终点，起点终点的坐标，能否AA，时间，备注
		int empty = intent.getIntExtra("empty", 1);
		String payaa = intent.getStringExtra("pay_aa");
		routeId = intent.getIntExtra("id", -1);
		String from = intent.getStringExtra("from");
		String to = intent.getStringExtra("to");
		String fromPos = intent.getStringExtra("from_pos");
		String toPos = intent.getStringExtra("to_pos");
		String departdayString = intent.getStringExtra("YM");
		String departtimeString = intent.getStringExtra("HM");
		String remarkString = intent.getStringExtra("remark");
		startPlace.setText(from);
		stopPlace.setText(to);
		fromStrArr = new String[2];
		fromStrArr[0] = fromPos;
		fromStrArr[1] = from;
		toStrArr = new String[2];
		toStrArr[0] = toPos;
		toStrArr[1] = to;
		// Highlights the matching seat button and records the count. A value outside 1 to 4
		// highlights nothing and leaves "empty" absent from saveSetup, so later lookups return
		// null.
		switch (empty) {
		case 1:
			validEmpty();
			edit_empty_1.setBackgroundResource(R.drawable.corner_shape_main_green);// textview可以设置这个，button会默认按钮背景
			edit_empty_1.setTextColor(Color.WHITE);
			setupDate("empty", "1");
			break;
		case 2:
			validEmpty();
			edit_empty_2.setBackgroundResource(R.drawable.corner_shape_main_green);
			edit_empty_2.setTextColor(Color.WHITE);
			setupDate("empty", "2");
			break;
		case 3:
			validEmpty();
			edit_empty_3.setBackgroundResource(R.drawable.corner_shape_main_green);
			edit_empty_3.setTextColor(Color.WHITE);
			setupDate("empty", "3");
			break;
		case 4:
			validEmpty();
			edit_empty_4.setBackgroundResource(R.drawable.corner_shape_main_green);
			edit_empty_4.setTextColor(Color.WHITE);
			setupDate("empty", "4");
			break;
		default:
			break;
		}
		
		// Any value other than the free marker, null included, is treated as paid. The raw value
		// is shown without the ￥ and 元 wrapping that the payment dialog adds.
		if("无偿".equals(payaa)){
			rb_free.setChecked(true);
			saveSetup.put("pay_aa", "无偿");
		}else{
			rb_pay.setChecked(true);
			payAA.setVisibility(View.VISIBLE);
			payAA.setText(payaa);
			saveSetup.put("pay_aa", payaa);
		}
		
		
		startTime.setText(departdayString);
		YMD = departdayString;
		departTime.setText(departtimeString);
		HM = departtimeString;
		remark.setText(remarkString);
		
		// Attached only after the restored choice is applied, so opening a paid route does not pop
		// up the payment dialog. A later switch to paid opens it.
		rb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(rb_pay.isChecked()){
					payAA.setVisibility(View.VISIBLE);
					payAA.setClickable(true);
					showPay_aaDialog();
				}
				
			}
		});
	}
	/**
	 * Returns the live map rather than a copy, so callers see and affect later changes.
	 */
	public Map<String,String> getSetup(){
		return saveSetup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.titlebar_back:
			AditRouteActivity.this.finish();
			break;

	
		case R.id.edit_route_start:
			// Request code 0 marks the start point; onActivityResult uses it to decide which
			// endpoint to replace.
			currEditTextView = (TextView) v;
			Intent intent3 = new Intent(AditRouteActivity.this, NewSetupPositonActivity.class);
			startActivityForResult(intent3, 0);
			break;
		
		// Launches the same picker with code 0 as tapping the text, but does not record
		// currEditTextView.
		case R.id.button_route_start:
			Intent intent_start = new Intent(AditRouteActivity.this, NewSetupPositonActivity.class);
			startActivityForResult(intent_start, 0);
			break;


		case R.id.edit_route_stop:
			
			currEditTextView = (TextView) v;
			Intent intent4 = new Intent(AditRouteActivity.this, NewSetupPositonActivity.class);
			startActivityForResult(intent4, 1);
			break;
		case R.id.button_route_stop:
			Intent intent_stop = new Intent(AditRouteActivity.this, NewSetupPositonActivity.class);
			startActivityForResult(intent_stop, 1);
			break;
		// The date picker opens on today. monthOfYear is zero-based, so it is incremented:
		// choosing the first month gives "1月".
		case R.id.edit_start_time:
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dpDialog = new DatePickerDialog(AditRouteActivity.this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					YMD = year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日";
					startTime.setText(YMD);
				}
			}, year, month, day);
			dpDialog.show();
			break;
		case R.id.depart_time:
			Calendar calendar = Calendar.getInstance();
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			MinuteIntervalTimePickerDialog dialog = new MinuteIntervalTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// No zero padding, so hour 8 and minute 5 give "8时5分".
					HM = hourOfDay+"时"+minute+"分";
					departTime.setText(HM);
				}
			}, hourOfDay, minute,true,15);
			dialog.show();
			break;
		// validEmpty clears all four buttons first, so only the tapped seat count stays
		// highlighted.
		case R.id.edit_empty_1:
			validEmpty();
			((TextView)v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView)v).setTextColor(Color.WHITE);
			setupDate("empty", "1");
			break;
		case R.id.edit_empty_2:
			validEmpty();
			((TextView)v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView)v).setTextColor(Color.WHITE);
			setupDate("empty", "2");
			break;
		case R.id.edit_empty_3:
			validEmpty();
			((TextView)v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView)v).setTextColor(Color.WHITE);
			setupDate("empty", "3");
			break;
		case R.id.edit_empty_4:
			validEmpty();
			((TextView)v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView)v).setTextColor(Color.WHITE);
			setupDate("empty", "4");
			break;

		case R.id.pay_aa:
			showPay_aaDialog();
			break;
		// Builds plain share text from date, time, both places, the seat count and the payment.
		// Payment shows as the free word, the phone-negotiation marker "电议", or the amount wrapped
		// as "￥30元" when 30 is stored.
		case R.id.share_to_other:
		{
			String shareCont = null;
			// Role 0 uses the passenger heading and "N人", while other roles use the driver heading
			// and "还有N个空位" (N seats left).
			if(role == 0){
				shareCont = new StringBuilder("【人找车】").append(startTime.getText().toString()).append(departTime.getText().toString())
				.append("从").append(startPlace.getText().toString())
				.append("到").append(stopPlace.getText().toString())
				.append(",").append(saveSetup.get("empty")).append("人").append(",")
				.append(rb_free.isChecked()? "无偿":"￥"+saveSetup.get("pay_aa")+"元").toString();
				shareCont =  new StringBuilder("【人找车】").append(startTime.getText().toString()).append(departTime.getText().toString())
				.append("从").append(startPlace.getText().toString())
				.append("到").append(stopPlace.getText().toString())
				.append(",").append(saveSetup.get("empty")).append("人").append(",")
				.append(rb_free.isChecked() ? "无偿":saveSetup.get("pay_aa").equals("电议")? "电议":"￥"+saveSetup.get("pay_aa")+"元").toString();
			}else{
				shareCont = new StringBuilder("【车找人】").append(startTime.getText().toString()).append(departTime.getText().toString())
				.append("从").append(startPlace.getText().toString())
				.append("到").append(stopPlace.getText().toString())
				.append("，还有").append(saveSetup.get("empty")).append("个空位").append(",")
				.append(rb_free.isChecked()? "无偿":saveSetup.get("pay_aa").equals("电议")? "电议":"￥"+saveSetup.get("pay_aa")+"元").toString();
				if (saveSetup.get("pay_aa").equals("电议")) {

				}
			}
			// With the contact box checked, a name is required and gets 先生 or 女士 depending on
			// rb_man. An empty name or an invalid phone shows a toast, and the break then leaves
			// the switch without sharing.
			if(cb_contact.isChecked()){
				if(edit_callname.getText().toString().trim().length()>0){
					if(rb_man.isChecked()){
						shareCont = new StringBuilder(shareCont).append(",").append(edit_callname.getText().toString().trim()).append("先生").toString();
					}else{
						shareCont = new StringBuilder(shareCont).append(",").append(edit_callname.getText().toString().trim()).append("女士").toString();
					}
				}else{
					Toast.makeText(this, "称呼不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if(CommonUtil.getInstance().isValidPhone(edit_phone.getText().toString().trim())){
					shareCont = new StringBuilder(shareCont).append(",").append(edit_phone.getText().toString().trim()).toString();
				}else{
					Toast.makeText(this, "电话号码不正确", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			showShare(shareCont);
		}
			break;
			
		case R.id.submit_route:
			// When the feed toggle is on, builds the same message with addColor wrapping the key
			// parts in red bold HTML and posts it before the route update.
			if (tb_pyq.isChecked()) {
				String pyqmessage = null;
				if(role == 0){
					pyqmessage = new StringBuilder(addColor("【人找车】")).append(startTime.getText().toString()).append(departTime.getText().toString())
					.append("从").append(addColor(startPlace.getText().toString()))
					.append("到").append(addColor(stopPlace.getText().toString()))
					.append(",").append(addColor(saveSetup.get("empty")+"人")).append(",")
					.append(addColor(rb_free.isChecked()? "无偿":saveSetup.get("pay_aa").equals("电议")? "电议":"￥"+saveSetup.get("pay_aa")+"元")).toString();
				}else{
					pyqmessage = new StringBuilder(addColor("【车找人】")).append(startTime.getText().toString()).append(departTime.getText().toString())
					.append("从").append(addColor(startPlace.getText().toString()))
					.append("到").append(addColor(stopPlace.getText().toString()))
					.append("，还有").append(addColor(saveSetup.get("empty"))).append("个空位").append(",")
					.append(addColor(rb_free.isChecked()? "无偿":saveSetup.get("pay_aa").equals("电议")? "电议":"￥"+saveSetup.get("pay_aa")+"元")).toString();
				}
				// Unlike sharing, an invalid phone here is only left out. An empty name breaks out
				// of the switch, which skips both the feed post and submitMyRoute.
				if(cb_contact.isChecked()){
					if(edit_callname.getText().toString().trim().length()>0){
						if(rb_man.isChecked()){
							pyqmessage = new StringBuilder(pyqmessage).append(",").append(edit_callname.getText().toString().trim()).append("先生").toString();
						}else{
							pyqmessage = new StringBuilder(pyqmessage).append(",").append(edit_callname.getText().toString().trim()).append("女士").toString();
						}
					}else{
						Toast.makeText(this, "称呼不能为空", Toast.LENGTH_SHORT).show();
						break;
					}
					if(CommonUtil.getInstance().isValidPhone(edit_phone.getText().toString().trim()))
						pyqmessage = new StringBuilder(pyqmessage).append(",").append(edit_phone.getText().toString().trim()).toString();
				}
				// The feed post and the update request below are both asynchronous; neither waits
				// for the other's response.
				PublishPyq(pyqmessage);
			}

			submitMyRoute();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all four seat buttons to transparent with black text; callers then highlight exactly
	 * one.
	 */
	private void validEmpty() {
		edit_empty_1.setBackgroundColor(Color.TRANSPARENT);
		edit_empty_2.setBackgroundColor(Color.TRANSPARENT);
		edit_empty_3.setBackgroundColor(Color.TRANSPARENT);
		edit_empty_4.setBackgroundColor(Color.TRANSPARENT);
		edit_empty_1.setTextColor(Color.BLACK);
		edit_empty_2.setTextColor(Color.BLACK);
		edit_empty_3.setTextColor(Color.BLACK);
		edit_empty_4.setTextColor(Color.BLACK);
		
	}

	/**
	 * A new dialog is built on every call and stored in the field. The listener is registered for
	 * the two buttons given by id.
	 */
	private void showPay_aaDialog() {
		dialog = new PyDialog(AditRouteActivity.this, R.layout.dialog_blue_route_pay_aa, "支付分摊");
		dialog.show();
		dialog.setItemOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pay_ok:
					TextView tx = (TextView)dialog.getWindow().findViewById(R.id.input_pay_aa);
					String pay = tx.getText().toString();
					// An empty amount closes the dialog and leaves the previous payment unchanged.
					if(pay.length()<=0){
						dialog.dismiss();
						break;
					}
					// The label gets the ￥…元 wrapping, but only the raw number is stored; the
					// message builders add the wrapping again from that value.
					payAA.setText("￥"+pay+"元");
					setupDate("pay_aa", pay);
					dialog.dismiss();
					break;
				case R.id.pay_aa_dy:
					// Stores the phone-negotiation marker, which every message builder tests for
					// in place of an amount.
					setupDate("pay_aa", "电议");
					payAA.setText("电议");
					dialog.dismiss();
				default:
					break;
				}
				
			}
		}, R.id.pay_aa_dy,R.id.pay_ok);
		
	}

	private void submitMyRoute() {
		// 出发地目的地文本不为空，且不是默认提示文字
		if(!(startPlace.getText().toString().length() > 0&& !"出发地".equals(startPlace.getText().toString()))){
			errorHandler(ERROR_NO_FROM_POSITION);//没有起点
			return;
		}else if(!(stopPlace.getText().toString().length() > 0&& !"目的地".equals(stopPlace.getText().toString()))){
			errorHandler(ERROR_NO_TO_POSITION);//没有终点
			return;
		}else{
    		// If no array exists, the displayed name is paired with the coordinate "0,0".
    		if (fromStrArr == null) {
    			fromStrArr = new String[2];
    			fromStrArr[0] = "0,0";// 当用户没有点击而直接点击发布时，经纬度就为空，取而代之为0,0
    			fromStrArr[1] = startPlace.getText().toString();
    		}
    		if (toStrArr == null) {
    			toStrArr = new String[2];
    			toStrArr[0] = "0,0";// 当用户没有点击而直接点击发布时，经纬度就为空
    			toStrArr[1] = stopPlace.getText().toString();
    		}
    		
    		RequestParams params = new RequestParams();
    		// Builds a single-quoted JSON-like array of two points, e.g.
    		// [{'position':'<coord>','name':'<name>'},{…}]. Names go through
    		// CommonUtil.escapeQuoted, while coordinates are inserted as they are.
    		StringBuffer pathPoints = new StringBuffer();
    		pathPoints.append("[");
    		// 开始点：
    		pathPoints.append("{'position':'" + fromStrArr[0] + "',");
    		pathPoints.append("'name':'" + CommonUtil.escapeQuoted(fromStrArr[1]) + "'},");
    		// 结束点：
    		pathPoints.append("{'position':'" + toStrArr[0] + "',");
    		pathPoints.append("'name':'" + CommonUtil.escapeQuoted(toStrArr[1]) + "'}]");
    
    		// YMD and HM are joined without a separator, e.g. "…年3月4日8时5分".
    		params.put("startTime",YMD+HM);
    		params.put("remark", remark.getText().toString());
    		params.put("pathPoint", pathPoints.toString());
    		params.put("empty", saveSetup.get("empty"));
    		params.put("pay_aa", saveSetup.get("pay_aa"));
    		params.put("id", routeId);
    		// The progress dialog is dismissed in both callbacks, so it closes whether the request
    		// succeeds or fails.
    		final ProgressDialog progressDialog = new ProgressDialog(this);
    		progressDialog.setTitle("正在更新");
    		progressDialog.show();
    		ServerApi.post("/UpdateRoute", params, new AsyncHttpResponseHandler() {
    
    			@Override
    			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
    				// The response body is not inspected, and the activity stays open after a
    				// successful update.
    				ToastUtil.showLongToast(AditRouteActivity.this, "更新成功");
    				progressDialog.dismiss();
    			}
    			
    			@Override
    			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
    					Throwable arg3) {
    				arg3.printStackTrace();
    				ToastUtil.showLongToast(AditRouteActivity.this,
    						"发布失败,请检查网络连接...");
    				progressDialog.dismiss();
    			}
    		});
		
		}
	}
	
	/**
	 * Stores the value under the key, replacing any earlier one, so each key keeps only the latest
	 * choice.
	 */
	private void setupDate(String key,String value){
		if(saveSetup.containsKey(key)){
			saveSetup.remove(key);
		}
		saveSetup.put(key, value);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses an open payment dialog so it does not outlive the paused window.
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// resultCode is not checked; any returned data whose "result" array has a non-null
		// coordinate is applied.
		if(data != null){
			Bundle bundle = data.getExtras();
			String[] strArr = bundle.getStringArray("result");
			if(strArr[0] != null){
				// Code 0 replaces the start endpoint and code 1 the destination. The array and its
				// label are updated together, so the name submitted matches the coordinate.
				if(requestCode == 0){
					fromStrArr = strArr;//起点
					startPlace.setText(strArr[1]);//[0]为坐标,[1]为地名
				}else if(requestCode == 1){
					toStrArr = strArr;
					stopPlace.setText(strArr[1]);
				}
			}
	
		}
		
	}
	
	/**
	 * 错误提示句柄
	 * 
	 * @param errorCode
	 */
	private void errorHandler(int errorCode) {
		// Maps each validation code to a toast; any other code shows nothing.
		switch (errorCode) {
		case ERROR_NO_FROM_POSITION:
			ToastUtil.showLongToast(AditRouteActivity.this, "请点击选择出发地");
			break;
		case ERROR_NO_TO_POSITION:
			ToastUtil.showLongToast(AditRouteActivity.this, "请点击选择目的地");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		
		case R.id.edit_route_start:
			if (hasFocus) {
				currEditTextView = (AutoCompleteTextView) v;
			}
			break;


		case R.id.edit_route_stop:
			if (hasFocus) {
				currEditTextView = (AutoCompleteTextView) v;
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 文字带颜色均可
	 * @param conentString
	 */
	private String addColorShare(String conentString){
		String title = String.format("<a size=1 color=#CC3333>" + conentString
				+ "</a>");
		return title;
	}
	/**
	 * 文字带颜色均可
	 * @param conentString
	 */
	private String addColor(String conentString){
		// Wraps the text in red bold font tags, e.g. "无偿" becomes "<font
		// color='red'><b>无偿</b></font>".
		String title = String.format("<font color='red'><b>%s</b></font>", conentString);
		return title;
	}
	
	/**
	 * 分享
	 * 
	 * @param shareConent
	 */
	private void showShare(String shareConent) {
		
	// Initialises ShareSDK on every call, then opens the one-key share panel. The given text has a
	// fixed trailing string appended, and SSO is disabled during authorisation.
	ShareSDK.initSDK(this);
	OnekeyShare oks = new OnekeyShare();
	oks.disableSSOWhenAuthorize();
    oks.setTitle(getString(R.string.share));
    oks.setText(new StringBuilder(shareConent).append("https://res.wx.qq.com/open/zh_CN/htmledition/res/dev/download/sdk/Gen_Signature_Android221cbf.apk").toString());
    oks.setUrl("http://www.baidu.com");
    oks.setComment("拼车神器P友，免费使用中！");
    oks.setSite(getString(R.string.app_name));
	oks.show(this);

	}

	/**
	 * 朋友圈
	 */
	private void PublishPyq(String message){
		// Gathers the poster's details from preferences: phone, the "xb" value (default 0),
		// address and nickname. These go alongside the message text.
		RequestParams params = new RequestParams();
		params.put("tel",app.sPreferences.getString("usertel", ""));
		params.put("sex",MyApplication.getApplication().sPreferences.getInt("xb", 0));
			
		// Only the file name is sent, and only when the local avatar file exists; the image itself
		// is not attached.
		File iconfile = new File(Constants.photoDirectory+"avator.png");	
		if(iconfile.exists()){
			params.put("icon","avator.png");
		}
		params.put("address", app.sPreferences.getString("address", ""));
		params.put("nickname", app.sPreferences.getString("usernickname", ""));
		params.put("message",message);
		// The coordinates are read from preferences, and fixed default values are used when none
		// are stored.
		params.put("logitude", app.sPreferences.getString("logitude", "115.471619"));// 经度
		params.put("latitude", app.sPreferences.getString("latitude", "35.247164"));// 纬度
		ServerApi.post("/PublishPyq", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A body of exactly "false" reports a sync failure and a null body reports a
				// publish failure; any other body passes silently.
				if(responseBody != null){
					try {
						if(new String(responseBody).equals("false")){
							CommonUtil.showToast(AditRouteActivity.this, "同步失败！");
						}
					} catch (JSONException E) {
						E.printStackTrace();
					}

				}else{
					CommonUtil.showToast(AditRouteActivity.this, "发布失败");
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				CommonUtil.showToast(AditRouteActivity.this, "发布失败");
			}
		});
	
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The contact rows appear only while the box is checked. Each check refills the phone
		// field from the stored "usertel", overwriting anything typed earlier.
		if (cb_contact.isChecked()) {
			layout_call_name.setVisibility(View.VISIBLE);
			layout_phone.setVisibility(View.VISIBLE);
			edit_phone.setText(app.sPreferences.getString("usertel", ""));
		} else {
			// GONE removes the rows from the layout, so the form closes up when contact details
			// are not shared.
			layout_call_name.setVisibility(View.GONE);
			layout_phone.setVisibility(View.GONE);
		}

	}

	/**
	 * 搜索出相似度高的路线列表
	 */
	private void getRouteList(final int findRoleType) {

		// Both endpoint arrays must hold a coordinate and a name before searching. The
		// coordinates, own phone and role are placed in the query string.
		if (fromStrArr == null || fromStrArr.length < 2) {
			ToastUtil.showShortToast(this, "请选择出发地");
			return;
		}
		if (toStrArr == null || toStrArr.length < 2) {
			ToastUtil.showShortToast(this, "请选择目的地");
			return;
		}
		ServerApi.getNoParams("/SearchSimilarityRoute?from=" + fromStrArr[0] + "&to="
				+ toStrArr[0] + "&myTel=" + myTel + "&role=" + role,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String jsonArrStr = new String(arg2);
						// fastjson parses the text "null" to null, so both checks cover an empty
						// result. A non-null array fills the list with the matching routes.
						JSONArray jsonArr = (JSONArray) JSON.parse(jsonArrStr);
						if (jsonArr != null && !"null".equals(jsonArrStr)) {

							MyRouteListAdapter adapter = new MyRouteListAdapter(
									AditRouteActivity.this, jsonArr,MyRouteListAdapter.ITEM_LINKED_TO.TO_WITH_USER_ICON_DETAIL);
							route_listview.setAdapter(adapter);
						} else {
							ToastUtil.showShortToast(AditRouteActivity.this,
									"抱歉，未找到符合您要求的路线");
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						ToastUtil.showShortToast(AditRouteActivity.this,
								"查询路线失败,请检查网络连接");
					}
				});

	}


}
