/*
 * Collects a ride offer or ride request (start and end place, date, departure time, seat count,
 * cost share, remark and optional contact) and posts it to the server's /SubmitRoute endpoint,
 * shares it as plain text through OnekeyShare, or looks up similar routes. The chosen values sit
 * in fields: fromStrArr and toStrArr hold the position and name returned by
 * NewSetupPositonActivity, YMD and HM hold the formatted date and time, and saveSetup holds mode,
 * empty, pay_aa and flag. onCreate has to call init before initView, because initView reads
 * preferences through app. It calls initSetup last, because that step writes into startPlace.
 * After a successful submit, publishToPyq builds an HTML-marked copy of the message and PublishPyq
 * posts it to /PublishPyq.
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
import android.text.TextUtils;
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
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.MyRouteListAdapter;
import com.jalvotia.carpoolingapp.bean.RouteRecord;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.MinuteIntervalTimePickerDialog;
import com.jalvotia.carpoolingapp.view.PyDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class PublishRouteActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox cb_contact;
	private LinearLayout layout_call_name;
	private EditText edit_callname, edit_phone;
	private LinearLayout layout_phone;
	private RadioButton rb_man, rb_girl;

	private static final int PATH_POINT_FROM = 1001;
	private static final int PATH_POINT_TO = 1111;

	/**
	 * Only ERROR_NO_FROM_POSITION and ERROR_NO_TO_POSITION have messages in errorHandler; any
	 * other code reaches its default branch and shows nothing.
	 */
	private static final int ERROR_NO_FROM_POSITION = 101;
	private static final int ERROR_NO_TO_POSITION = 102;
	private static final int ERROR_NO_NAME = 103;
	private static final int ERROR_NAME_TO_LONG = 104;

	// 控件集合
	private EditText remark;
	private ImageView button_route_start, button_route_stop;

	/**
	 * Built without zero padding, so a date is year, month plus one and day joined by the 年/月/日
	 * markers, and 9:05 becomes "9时5分". submitMyRoute sends the two strings joined as startTime.
	 */
	private String YMD, HM;
	// 拿到Application单例对象
	private MyApplication app;

	/**
	 * A role of 0 builds the 人找车 message and sends category 1; any other value builds the 车找人
	 * message and sends category 2. The role tabs in onCheckedChanged change it.
	 */
	private int role;

	private RadioButton tab_role_driver, tab_role_customer;

	private ImageButton backButton;

	// 标题栏
	private TextView titleView, startTime, departTime, payAA, titlebar_right,
			edit_empty_1, edit_empty_2, edit_empty_3, edit_empty_4;
	private Button submitRoute, share_to_other;

	private boolean isEdit = false;
	private String[] toStrArr;

	private LinearLayout fabu_outer;
	private LinearLayout xiangsi_outer;

	private RadioButton rb_free;

	private RadioButton rb_pay;

	private ListView route_listview;
	private TextView startPlace, stopPlace;
	private String myTel;
	private String[] fromStrArr;
	/**
	 * Holds the route options as strings. initSetup seeds it, setupDate overwrites entries, and
	 * submitMyRoute, the share text and publishToPyq read it.
	 */
	private Map<String, String> saveSetup = new HashMap<String, String>();// 保存路线设置选项
	/**
	 * Toggles between 1 and -1 in toggleView, which picks which of fabu_outer and xiangsi_outer is
	 * hidden.
	 */
	private int currView = 1;
	private UserDao2 pySqlite;
	private TextView currEdit;
	private TextView currEditTextView;
	private MyRouteListAdapter routeListAdapter;
	private ArrayAdapter aAdapter;
	private PyDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activityList.add(this);
		setContentView(R.layout.activity_publish_route);
		// init must run first because initView and initSetup both read app.sPreferences.
		init();
		initView();
		setListener();
		initSetup();
	}

	private void init() {
		app = (MyApplication) getApplication();
		pySqlite = UserDao2.getDbInstance(this);
	}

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

		tab_role_driver = (RadioButton) findViewById(R.id.tab_role_driver);
		tab_role_customer = (RadioButton) findViewById(R.id.tab_role_customer);

		route_listview = (ListView) findViewById(R.id.route_listview);
		fabu_outer = (LinearLayout) findViewById(R.id.fabu_outer);
		xiangsi_outer = (LinearLayout) findViewById(R.id.xiangsi_outer);
		// 初始化身份信息
		role = app.sPreferences.getInt("usertype", 1);

		myTel = app.sPreferences.getString("usertel", "");
		// 标题栏信息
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
		// The default departure is 30 minutes from now. Calendar carries the overflow, so at 23:45
		// both YMD and HM move to 0:15 of the next day.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 30);
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		int h = c.get(Calendar.HOUR_OF_DAY);
		int M = c.get(Calendar.MINUTE);
		YMD = y + "年" + m + "月" + d + "日";
		HM = h + "时" + M + "分";
		startTime.setText(YMD);
		departTime.setText(HM);
		share_to_other = (Button) findViewById(R.id.share_to_other);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.turn_on, opts);
		opts.inSampleSize = 1;
		opts.inJustDecodeBounds = false;
		BitmapFactory.decodeResource(getResources(), R.drawable.turn_on, opts);
		int outWidth = opts.outWidth;
		int outHeight = opts.outHeight;
		rb_free = (RadioButton) findViewById(R.id.rb_free);
		rb_pay = (RadioButton) findViewById(R.id.rb_pay);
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
		xiangsi_outer.setOnClickListener(this);
		tab_role_driver.setOnCheckedChangeListener(this);
		tab_role_customer.setOnCheckedChangeListener(this);
		backButton.setOnClickListener(this);
		startTime.setOnClickListener(this);
		submitRoute.setOnClickListener(this);
		departTime.setOnClickListener(this);
		payAA.setOnClickListener(this);
		// Check-change listeners fire on both checking and unchecking, so each one acts only when
		// its own button is now checked.
		rb_free.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (rb_free.isChecked()) {
					payAA.setVisibility(View.INVISIBLE);
					payAA.setClickable(false);
					// Choosing free hides the amount field and stores 无偿 as pay_aa.
					setupDate("pay_aa", "无偿");
				}

			}
		});
		rb_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (rb_pay.isChecked()) {
					payAA.setVisibility(View.VISIBLE);
					payAA.setClickable(true);
					// Choosing paid opens the amount dialog at once. If that dialog is closed with
					// an empty amount, the previous pay_aa value stays.
					showPay_aaDialog();
				}

			}
		});
	}

	/**
	 * Sets the defaults that submitMyRoute sends if the user changes nothing: mode once, one seat,
	 * pay_aa 电议, and a flag derived from the stored user type.
	 */
	private void initSetup() {
		saveSetup.put("routename", "");
		saveSetup.put("mode", "once");
		saveSetup.put("empty", "1");
		saveSetup.put("pay_aa", "电议");
		// A usertype of 0 maps to flag "1" and any other value maps to "2". This matches the
		// customer tab (flag 1, role 0) and the driver tab (flag 2, role 1).
		saveSetup.put("flag", (app.sPreferences.getInt("usertype", 1) == 0 ? 1
				: 2)
				+ "");
		String lat = app.sPreferences.getString("latitude", "0");
		String lng = app.sPreferences.getString("logitude", "0");
		String address = app.sPreferences.getString("address", "");
		// Seeds the start point from the stored latitude, the "logitude" key and the address, so a
		// start exists before any place is picked. Missing coordinates give the position "0,0".
		fromStrArr = new String[2];
		fromStrArr[0] = lat + "," + lng;
		fromStrArr[1] = address;
		startPlace.setText(address);
	}

	/**
	 * Returns the live map, not a copy, so a caller's changes affect what is submitted.
	 */
	public Map<String, String> getSetup() {
		return saveSetup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.edit_route_start:
			currEditTextView = (TextView) v;
			// Request code 0 marks a start-place pick and 1 marks an end-place pick.
			// onActivityResult uses the code to decide which array and label to update.
			Intent intent1 = new Intent(this, NewSetupPositonActivity.class);
			startActivityForResult(intent1, 0);
			break;
		// The icon buttons open the same picker but leave currEditTextView unchanged.
		case R.id.button_route_start:
			Intent intent2 = new Intent(this, NewSetupPositonActivity.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.edit_route_stop:
			currEditTextView = (TextView) v;
			Intent intent3 = new Intent(this, NewSetupPositonActivity.class);
			startActivityForResult(intent3, 1);
			break;
		case R.id.button_route_stop:
			Intent intent4 = new Intent(this, NewSetupPositonActivity.class);
			startActivityForResult(intent4, 1);
			break;
		case R.id.edit_start_time:
			// The picker opens on today's date, not on the preset date 30 minutes ahead. Its month
			// is zero-based, hence the +1 in the callback.
			Calendar c = Calendar.getInstance();
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					YMD = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth
							+ "日";
					startTime.setText(YMD);
				}
			}, y, m, d).show();
			break;
		case R.id.depart_time:
			Calendar ca = Calendar.getInstance();
			int h = ca.get(Calendar.HOUR_OF_DAY);
			int M = ca.get(Calendar.MINUTE);
			// Only HM changes here. Date and time are picked separately, so choosing a time never
			// adjusts YMD.
			new MinuteIntervalTimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
											int minute) {
					HM = hourOfDay + "时" + minute + "分";
					departTime.setText(HM);
				}
			}, h, M, true, 15).show();
			break;
		case R.id.edit_empty_1:
			// Clears all four seat buttons before highlighting the tapped one, so exactly one
			// looks selected. The count is stored as the string "1" to "4".
			validEmpty();
			((TextView) v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView) v).setTextColor(Color.WHITE);
			setupDate("empty", "1");
			break;
		case R.id.edit_empty_2:
			validEmpty();
			((TextView) v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView) v).setTextColor(Color.WHITE);
			setupDate("empty", "2");
			break;
		case R.id.edit_empty_3:
			validEmpty();
			((TextView) v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView) v).setTextColor(Color.WHITE);
			setupDate("empty", "3");
			break;
		case R.id.edit_empty_4:
			validEmpty();
			((TextView) v).setBackgroundResource(R.drawable.corner_shape_main_green);
			((TextView) v).setTextColor(Color.WHITE);
			setupDate("empty", "4");
			break;
		case R.id.pay_aa:
			showPay_aaDialog();
			break;
		case R.id.share_to_other:
			String message = "";

			// Each break inside these checks leaves the whole switch, so a failed check cancels
			// the share after its toast.
			if (startPlace.getText().toString().isEmpty()) {
				CommonUtil.showToast(this, "出发地不能为空");
				break;
			}
			if (stopPlace.getText().toString().isEmpty()) {
				CommonUtil.showToast(this, "目的地不能为空");
				break;
			}
			if (role == 0) {
				message += "【人找车】"
						+ startTime.getText().toString()
						+ departTime.getText().toString() + "从"
						+ startPlace.getText().toString() + "到"
						+ stopPlace.getText().toString() + ","
						+ saveSetup.get("empty") + "人" + ","
						+ (rb_free.isChecked() ? "无偿" :(saveSetup.get("pay_aa").equals("电议")?"电议":"￥"+ saveSetup.get("pay_aa") + "元"));
			} else {
				message += "【车找人】"
						+ startTime.getText().toString()
						+ departTime.getText().toString() + "从"
						+ startPlace.getText().toString() + "到"
						+ stopPlace.getText().toString() + "，" + "还有"
						+ saveSetup.get("empty") + "个空位" + ","
						+ (rb_free.isChecked() ? "无偿" : (saveSetup.get("pay_aa").equals("电议")?"电议":"￥"+ saveSetup.get("pay_aa") + "元"));
			}
			// The contact part is added only when the box is checked. An empty name or a phone
			// that fails isValidPhone aborts the share. The name is followed by 先生 or 女士,
			// depending on rb_man.
			if (cb_contact.isChecked()) {
				if (edit_callname.getText().toString().trim().length() <= 0) {
					Toast.makeText(this, "称呼不能为空", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				if (rb_man.isChecked())
					message += "" + "," + edit_callname.getText().toString().trim() + "先生";
				else
					message += "" + "," + edit_callname.getText().toString().trim() + "女士";

				if (!CommonUtil
						.getInstance()
						.isValidPhone(
								edit_phone.getText().toString().trim())) {
					Toast.makeText(this, "电话号码不正确", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				message += "" + "," + edit_phone.getText().toString().trim();
			}

			showShare(message);
			break;

		case R.id.submit_route:
			// Besides being non-empty, each place label must differ from its placeholder text 出发地
			// or 目的地, so the user has to have picked or entered a place.
			if (startPlace.getText().toString().length() > 0
					&& !"出发地".equals(startPlace.getText().toString())) {
				if (stopPlace.getText().toString().length() > 0
						&& !"目的地".equals(stopPlace.getText().toString())) {
					submitMyRoute();
				} else {
					errorHandler(ERROR_NO_TO_POSITION);
				}
			} else {
				errorHandler(ERROR_NO_FROM_POSITION);
			}

			break;
		case R.id.fabu_outer:
			// There is no break here, so tapping fabu_outer requests the similar-route list and
			// then falls into toggleView. Tapping xiangsi_outer only toggles.
			getRouteList(role);
		case R.id.xiangsi_outer:
			toggleView();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all four seat-count buttons to an unselected look. onClick then highlights the tapped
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
	 * Creates a new PyDialog on every call and keeps it in the dialog field so onPause can dismiss
	 * it. The click handler is wired only to pay_aa_dy and pay_ok.
	 */
	private void showPay_aaDialog() {
		dialog = new PyDialog(this,R.layout.dialog_blue_route_pay_aa, "支付分摊");
		dialog.show();
		dialog.setItemOnClick(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.pay_aa_dy:
							setupDate("pay_aa", "电议");
							payAA.setText("电议");
							dialog.dismiss();
							break;
						case R.id.pay_ok:
							TextView tx = (TextView) dialog.getWindow().findViewById(R.id.input_pay_aa);
							String pay = tx.getText().toString();
							// A non-empty amount is stored exactly as typed, and the label shows
							// it as "￥amount元". An empty amount just closes the dialog and leaves
							// pay_aa unchanged.
							if(pay.length()>0){
								payAA.setText("￥"+pay+"元");
								setupDate("pay_aa", pay);
								dialog.dismiss();
							}else{
								dialog.dismiss();
							}
							break;
						}

					}
				}, R.id.pay_aa_dy,R.id.pay_ok);
	}

	private void submitMyRoute() {

		// When no place was picked, or the arrays were cleared by an earlier successful submit,
		// the position falls back to "0,0" and the name to the label text.
		if (fromStrArr == null || fromStrArr.length < 2) {
			fromStrArr = new String[2];
			fromStrArr[0] = "0,0";
			fromStrArr[1] = startPlace.getText().toString();
		}
		if (toStrArr == null || toStrArr.length < 2) {
			toStrArr = new String[2];
			toStrArr[0] = "0,0";
			toStrArr[1] = stopPlace.getText().toString();
		}
		RequestParams params = new RequestParams();
		RouteRecord route = new RouteRecord();
		StringBuffer pathPoint = new StringBuffer();
		System.out.println(fromStrArr[0] + fromStrArr[1] + toStrArr[0]
				+ toStrArr[1]);
		// Builds a two-element array with single-quoted keys. For the start "31.2,121.4"/"A" and
		// the end "0,0"/"B" the result is
		// [{'position':'31.2,121.4','name':'A'},{'position':'0,0','name':'B'}]. Only the names
		// pass through escapeQuoted.
		pathPoint.append("[");
		pathPoint.append("{'position':'" + fromStrArr[0] + "',");
		pathPoint.append("'name':'" + CommonUtil.escapeQuoted(fromStrArr[1]) + "'},");
		pathPoint.append("{'position':'" + toStrArr[0] + "',");
		pathPoint.append("'name':'" + CommonUtil.escapeQuoted(toStrArr[1]) + "'}]");
		// 出发地
		// 目的地
		// 开始时间
		// 备注 remark
		// 拼车模式 mode
		// 用户电话 userTel
		MyApplication app = (MyApplication) getApplication();
		String userTel = app.sPreferences.getString("usertel", "");
		// routeName and userTel are both sent as the stored usertel.
		params.put("routeName", userTel);
		route.setRoutename(userTel);

		params.put("mode", saveSetup.get("mode"));
		route.setMode(saveSetup.get("mode"));

		// For 9:05 the value sent is YMD followed by "9时5分", with no separator between the two
		// parts.
		params.put("startTime", YMD + HM);
		route.setStarttime(saveSetup.get("startTime"));

		params.put("remark", remark.getText().toString());
		route.setRemark(remark.getText().toString());

		params.put("pathPoint", pathPoint.toString());
		route.setRoute(pathPoint.toString());

		params.put("userTel", userTel);
		route.setUsertel(userTel);

		params.put("empty", saveSetup.get("empty"));
		route.setEmpty(saveSetup.get("empty"));

		params.put("pay_aa", saveSetup.get("pay_aa"));
		route.setPay_aa(saveSetup.get("pay_aa"));

		params.put("flag", saveSetup.get("flag"));
		// flag is only ever set to "1" or "2", by initSetup and the role tabs, so parseInt always
		// receives a digit.
		route.setFlag(Integer.parseInt(saveSetup.get("flag")));

		// 提交数据到服务器
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在发布");
		progressDialog.show();
		ServerApi.post("/SubmitRoute", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String result = new String(responseBody);
				// A body of exactly "cant redistribute" is the server's repeat-posting refusal.
				// Any other body counts as success.
				if ("cant redistribute".equals(result)) {
					ToastUtil.showLongToast(PublishRouteActivity.this,
							"15分钟发布一次，请不要重复发布噢！");
					progressDialog.dismiss();
				} else {
					// 同步朋友圈
					publishToPyq();
					ToastUtil.showLongToast(PublishRouteActivity.this, "发布成功");
					progressDialog.dismiss();
					fromStrArr = null;
					toStrArr = null;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				// The progress dialog is dismissed on both paths, so a network failure does not
				// leave it on screen.
				throwable.printStackTrace();
				ToastUtil.showLongToast(PublishRouteActivity.this, "发布失败,请检查网络连接...");
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Overwrites the value for key. The net effect is the same as a plain put, since HashMap.put
	 * replaces any existing entry.
	 */
	private void setupDate(String key, String value) {
		if (saveSetup.containsKey(key)) {
			saveSetup.remove(key);
		}
		saveSetup.put(key, value);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open pay dialog so it is not left attached when the activity leaves the
		// foreground.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any returned intent whose result array has a non-null first
		// entry is taken, with [0] as the "lat,lng" position and [1] as the display name.
		if (data != null) {
			Bundle extras = data.getExtras();
			String[] resultStrings = extras.getStringArray("result");
			if (resultStrings[0] != null) {
				if (requestCode == 0) {
					this.fromStrArr = resultStrings;
					startPlace.setText(resultStrings[1]);
				} else if (requestCode == 1) {
					this.toStrArr = resultStrings;
					stopPlace.setText(resultStrings[1]);
				}
			}

		}
	}

	/**
	 * Turns the two missing-place codes from onClick into long toasts.
	 */
	private void errorHandler(int errorCode) {
		switch (errorCode) {
		case ERROR_NO_FROM_POSITION:
			ToastUtil.showLongToast(this, "请点击选择出发地");
			break;
		case ERROR_NO_TO_POSITION:
			ToastUtil.showLongToast(this, "请点击选择目的地");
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

	private String addColorShare(String text) {
		return String.format("<a size=1 color=#CC3333>" + text + "</a>");
	}

	/**
	 * HTML-encodes the text, then wraps it in a red bold font tag. For example, "A&B" becomes
	 * <font color='red'><b>A&amp;B</b></font>.
	 */
	private String addColor(String text) {
		return String.format("<font color='red'><b>%s</b></font>", TextUtils.htmlEncode(text));
	}

	/**
	 * 发送到朋友圈
	 */
	private void publishToPyq() {
		String pyqmessage = "";

		// 将拼车信息转换成字符串发布到朋友圈
		// 组建拼车具体信息字符串

		if (role == 0) {
			// The passenger form colors the count together with 人. The driver form colors only the
			// number, before 个空位.
			pyqmessage += addColor("【人找车】")+ startTime.getText().toString()
					+ departTime.getText().toString() + "从"
					+ addColor(startPlace.getText().toString()) + "到"
					+ addColor(stopPlace.getText().toString()) + ","
					+ addColor(saveSetup.get("empty") + "人") + ","
					+ addColor(rb_free.isChecked() ? "无偿" : (saveSetup.get("pay_aa").equals("电议")?"电议":"￥"+saveSetup.get("pay_aa") + "元"));
		} else {
			pyqmessage += addColor("【车找人】") + startTime.getText().toString()
					+ departTime.getText().toString() + "从"
					+ addColor(startPlace.getText().toString()) + "到"
					+ addColor(stopPlace.getText().toString()) + "，还有"
					+ addColor(saveSetup.get("empty")) + "个空位" + ","
					+ addColor(rb_free.isChecked() ? "无偿" : (saveSetup.get("pay_aa").equals("电议")?"电议":"￥"+saveSetup.get("pay_aa") + "元"));
		}
		// An empty name shows a toast and returns before PublishPyq, so the feed post is skipped
		// even though the route was already submitted. A phone that fails validation is simply
		// left out rather than stopping the post.
		if (cb_contact.isChecked()) {
			if (edit_callname.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, "称呼不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (rb_man.isChecked())
				pyqmessage += "" + "," + TextUtils.htmlEncode(edit_callname.getText().toString().trim())
						+ "先生";
			else
				pyqmessage += "" + "," + TextUtils.htmlEncode(edit_callname.getText().toString().trim())
						+ "女士";

			if (CommonUtil
					.getInstance()
					.isValidPhone(
							edit_phone.getText().toString().trim())) {
				pyqmessage += "" + "," + TextUtils.htmlEncode(edit_phone.getText().toString().trim());
			}
		}

		PublishPyq(pyqmessage);

	}

	/**
	 * 显示分享界面
	 */
	private void showShare(String message) {
		// The SDK is initialised on every share. The message has the site link appended to form
		// the shared text.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl("http://www.rideshare.example");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(message + "http://www.rideshare.example");
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.rideshare.example");
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("拼车神器P友，免费使用中！");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.rideshare.example/newversion.apk");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 同步朋友圈
	 */
	private void PublishPyq(String message) {
		// Sends the poster's profile values from preferences along with the message. category uses
		// the same mapping as flag: role 0 sends 1 and any other role sends 2.
		RequestParams params = new RequestParams();
		params.put("tel", app.sPreferences.getString("usertel", ""));
		params.put("sex", MyApplication.getApplication().sPreferences.getInt("xb", 0));
		params.put("icon", MyApplication.getApplication().sPreferences.getString("icon", null));

		params.put("address", app.sPreferences.getString("address", ""));
		params.put("nickname", app.sPreferences.getString("usernickname", ""));
		params.put("message", message);
		params.put("category", role==0?1:2);
		// When no location is stored, fixed default coordinates are sent instead of "0".
		params.put("logitude", app.sPreferences.getString("logitude","115.471619"));
		params.put("latitude", app.sPreferences.getString("latitude","35.247164"));
		params.put("cityCode",MyApplication.getApplication().sPreferences.getString("cityCode",""));

		ServerApi.post("/PublishPyq", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						// Only a body of exactly "false" is reported as a sync failure. Any other
						// body passes silently, and a null body is treated as a network problem.
						if (responseBody != null) {
							try {
								String isOk = new String(responseBody);
								if (isOk.equals("false")) {
									CommonUtil.showToast(
											PublishRouteActivity.this, "同步失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							CommonUtil.showToast(PublishRouteActivity.this,
									"同步失败！请检查网络连接");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						CommonUtil.showToast(PublishRouteActivity.this,
								"同步失败！请检查网络连接");

					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (cb_contact.isChecked()) {
			layout_call_name.setVisibility(View.VISIBLE);
			layout_phone.setVisibility(View.VISIBLE);
			edit_phone.setText(app.sPreferences.getString("usertel", ""));
		} else {
			layout_call_name.setVisibility(View.GONE);
			layout_phone.setVisibility(View.GONE);
		}
		switch (buttonView.getId()) {

		case R.id.tab_role_driver:
			// Unchecking one tab also triggers this handler, so only the tab that became checked
			// changes flag and role.
			if (isChecked) {

				setupDate("flag", "2");
				role = 1;

			}
			break;
		case R.id.tab_role_customer:
			if (isChecked) {
				setupDate("flag", "1");
				role = 0;

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starting from currView 1, the first call hides fabu_outer, shows xiangsi_outer and sets
	 * currView to -1. The next call reverses all three, so the two panels alternate.
	 */
	private void toggleView() {
		fabu_outer.setVisibility(currView == 1 ? View.GONE : View.VISIBLE);
		xiangsi_outer.setVisibility(currView == -1 ? View.GONE : View.VISIBLE);
		currView = -currView;
	}

	/**
	 * 获取相似路线列表
	 */
	private void getRouteList(int role) {
		if (fromStrArr != null && fromStrArr.length >= 2) {
			if (toStrArr != null && toStrArr.length >= 2) {
				// The raw "lat,lng" strings and myTel go straight into the query string.
				String getUrl = "/SearchSimilarityRoute?from=" + fromStrArr[0]
						+ "&to=" + toStrArr[0] + "&myTel=" + myTel + "&role="
						+ this.role;
				ServerApi.getNoParams(getUrl, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String jsonArrStr = new String(responseBody);
						// fastjson returns null for the body "null", and the extra string check
						// covers that case as well. Either way the user sees the no-match toast
						// instead of an empty list.
						JSONArray jsonArr = (JSONArray) JSON.parse(jsonArrStr);
						if (jsonArr != null && !"null".equals(jsonArrStr)) {
							MyRouteListAdapter adapter = new MyRouteListAdapter(
									PublishRouteActivity.this, jsonArr,
									MyRouteListAdapter.ITEM_LINKED_TO.TO_WITH_USER_ICON_DETAIL);
							route_listview.setAdapter(adapter);
						} else {
							ToastUtil
									.showShortToast(PublishRouteActivity.this,
											"抱歉，未找到符合您要求的路线");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showShortToast(PublishRouteActivity.this,
								"查询路线失败,请检查网络连接");
					}
				});
			} else {
				ToastUtil.showShortToast(PublishRouteActivity.this, "请选择目的地");
			}
		} else {
			ToastUtil.showShortToast(PublishRouteActivity.this, "请选择出发地");
		}
	}
}
