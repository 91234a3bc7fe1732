/*
 * Lets a user fill in a one-off carpool route, then either post it to the server, share it as
 * text, or post a highlighted copy to a feed. onCreate wires everything in order: application
 * prefs and the DAO first, then view lookups, listeners, and finally the default route values. The
 * routeParams map is the shared state. The seat, role and payment controls write into it, and the
 * share text, the submit request and the feed post all read from it. The pickers feed
 * startPosition and endPosition through onActivityResult, and submitRoute turns them into the path
 * string.
 */
package com.jalvotia.carpoolingapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.RouteRecord;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.MessageCodec;
import com.jalvotia.carpoolingapp.util.PasswordUtil;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布路线的Activity
 */
public class NewPublishRouteActivity extends FragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Shared application object; its prefs supply the saved role, phone number, location and city
	 * used throughout.
	 */
	private MyApplication app;
	private RadioButton oneWayRadio, roundTripRadio;
	private EditText startEdit, endEdit;
	/**
	 * Holds whichever SwipeDialog was opened last, either the date/time dialog or the payment
	 * dialog, so onPause can close it.
	 */
	SwipeDialog dialog;
	@SuppressWarnings("unused")
	private EditText nameEdit, phoneEdit, remarkEdit;
	private CheckBox contactCheck;
	private EditText contactEdit;
	private String userTel;
	/**
	 * Set only from the contact check box; the share texts add the phone number only while this is
	 * true.
	 */
	private boolean contactChecked = false;// 选中联系电话
	private Button shareButton;
	Button publishButton;
	private boolean initialized = false;
	/**
	 * Route values keyed by request field name: mode, empty, pay_aa and flag, all kept as strings;
	 * initRouteParams fills the defaults.
	 */
	private Map<String, String> routeParams = new HashMap<String, String>();
	private LinearLayout routeLayout;
	private LinearLayout extraLayout;
	private UserDao2 dataStore;

	private TextView seatOneText, seatTwoText;
	private TextView seatThreeText;
	private TextView seatFourText;
	private ListView routeList;
	private RadioButton carFindsPersonRadio;
	private RadioButton personFindsCarRadio;
	/**
	 * Starts at 1 and is not read or changed anywhere in this class.
	 */
	private int pendingCount = 1;
	/**
	 * Read from the saved "user_hobby_role" pref and updated by the role radios; it chooses the
	 * wording of the share and feed texts and the feed category.
	 */
	private int userType = 0;// 0为人找车，1为车找人
	private ImageView startPickImage, endPickImage;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private ImageButton backButton;
	private String[] hourOptions = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24" };
	private String[] minuteOptions = { "00", "15", "30", "45" };
	private String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	RadioButton freeRadio, aaRadio;
	TextView timeText;
	/**
	 * Built from separate date and time parts, for example "…年5月3日" plus "9时15分"; submit joins
	 * them and parses them with the pattern "yyyy年MM月dd日HH时mm分".
	 */
	String startDate, startTimeText;
	/**
	 * Working calendar for the date/time dialog; it is reset to now each time the time label is
	 * tapped.
	 */
	Calendar pickerCalendar = Calendar.getInstance();
	/**
	 * Two entries: [0] is "lat,lng" and [1] is the place name. Set by the prefs default or a map
	 * pick, and cleared when the start field gains focus.
	 */
	String[] startPosition;
	String[] endPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initServices must run before bindViews, which reads prefs. bindListeners needs the views
		// in place. initRouteParams writes into startEdit, so it comes last.
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);// Activity入栈
		this.setContentView(R.layout.route_publish_activity2);
		initServices();
		bindViews();
		bindListeners();
		initRouteParams();// 初始化Map
	}

	/**
	 * Caches the application, the DAO and one shared prefs editor; the role radios later commit
	 * through that editor.
	 */
	private void initServices() {
		this.app = (MyApplication) this.getApplication();
		this.dataStore = UserDao2.getInstance(this);
		this.prefs = this.app.prefs;
		this.prefsEditor = this.prefs.edit();
	}

	private void bindViews() {
		this.nameEdit = (EditText) findViewById(R.id.route_publish_name_edit);
		this.phoneEdit = (EditText) findViewById(R.id.route_publish_phone_edit);
		this.oneWayRadio = (RadioButton) findViewById(R.id.route_publish_one_way_radio);
		this.roundTripRadio = (RadioButton) findViewById(R.id.route_publish_round_trip_radio);
		this.startEdit = (EditText) findViewById(R.id.route_publish_start_position_edit);
		this.endEdit = (EditText) findViewById(R.id.route_publish_end_position_edit);
		this.carFindsPersonRadio = (RadioButton) findViewById(R.id.route_publish_car_finds_person_radio);
		this.personFindsCarRadio = (RadioButton) findViewById(R.id.route_publish_person_finds_car_radio);
		// The radio is checked here, before bindListeners attaches the change listener, so
		// restoring the saved role does not fire onCheckedChanged or rewrite prefs.
		this.userType = this.prefs.getInt("user_hobby_role", 0);
		if (this.userType == 1) {
			this.carFindsPersonRadio.setChecked(true);
		} else {
			this.personFindsCarRadio.setChecked(true);
		}
		this.startPickImage = (ImageView) findViewById(R.id.route_publish_start_position_map_pick_image);
		this.endPickImage = (ImageView) findViewById(R.id.route_publish_end_position_map_pick_image);
		this.routeList = (ListView) findViewById(R.id.route_publish_route_list);
		this.routeLayout = (LinearLayout) findViewById(R.id.route_publish_route_layout);
		this.extraLayout = (LinearLayout) findViewById(R.id.route_publish_extra_layout);
		this.userType = this.app.prefs.getInt("user_hobby_role", 0);
		this.userTel = this.app.prefs
				.getString("usertel", "");
		this.contactCheck = (CheckBox) findViewById(R.id.route_publish_contact_check);
		this.contactEdit = (EditText) findViewById(R.id.route_publish_contact_edit);
		// Prefills the contact field with the saved phone number (empty if none is saved).
		// Focusing the field later clears it.
		this.contactEdit.setText(this.userTel);
		this.backButton = (ImageButton) findViewById(R.id.route_publish_back_button);
		this.seatOneText = (TextView) findViewById(R.id.route_publish_empty_seat_one_text);
		this.seatTwoText = (TextView) findViewById(R.id.route_publish_empty_seat_two_text);
		this.seatThreeText = (TextView) findViewById(R.id.route_publish_empty_seat_three_text);
		this.seatFourText = (TextView) findViewById(R.id.route_publish_empty_seat_four_text);
		this.timeText = (TextView) findViewById(R.id.route_publish_time_text);
		this.remarkEdit = (EditText) findViewById(R.id.route_publish_remark_edit);
		this.publishButton = (Button) findViewById(R.id.route_publish_submit_button);

		// The default departure is now plus 30 minutes. At 14:50, for example, this gives hour 15
		// and minutes 20, so startTimeText is "15时20分". Months come back 0-based, hence the +1.
		// Minutes are not zero-padded, so 5 minutes becomes "5分".
		Calendar cd = Calendar.getInstance();
		cd.add(Calendar.MINUTE, 30);
		int year = cd.get(Calendar.YEAR);
		int month = cd.get(Calendar.MONTH) + 1;// 0到11
		int day = cd.get(Calendar.DAY_OF_MONTH);// 1到31
		int hour = cd.get(Calendar.HOUR_OF_DAY);
		int mins = cd.get(Calendar.MINUTE);
		this.startDate = year + "年" + month + "月" + day + "日";
		this.startTimeText = hour + "时" + mins + "分";
		this.shareButton = (Button) findViewById(R.id.route_publish_share_button);

		// This first pass decodes only the bounds of the drawable into options, not pixels. The
		// later field changes do not trigger a decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.receivepayalert, options);
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;

		freeRadio = (RadioButton) findViewById(R.id.route_publish_pay_aa_free_radio);
		aaRadio = (RadioButton) findViewById(R.id.route_publish_pay_aa_no_radio);
	}

	private void bindListeners() {
		this.shareButton.setOnClickListener(this);
		this.startEdit.setOnClickListener(this);
		this.endEdit.setOnClickListener(this);
		this.startEdit.setOnFocusChangeListener(this);
		this.contactEdit.setOnFocusChangeListener(this);
		this.seatOneText.setOnClickListener(this);
		this.seatTwoText.setOnClickListener(this);
		this.seatThreeText.setOnClickListener(this);
		this.seatFourText.setOnClickListener(this);
		this.routeLayout.setOnClickListener(this);
		this.extraLayout.setOnClickListener(this);
		this.remarkEdit.setOnFocusChangeListener(this);
		this.contactCheck.setOnCheckedChangeListener(this);
		this.startPickImage.setOnClickListener(this);
		this.endPickImage.setOnClickListener(this);
		this.carFindsPersonRadio.setOnCheckedChangeListener(this);
		this.personFindsCarRadio.setOnCheckedChangeListener(this);
		this.backButton.setOnClickListener(this);
		this.publishButton.setOnClickListener(this);
		this.timeText.setOnClickListener(this);

		// 以dp换算的内边距，交给支付方式按钮的点击监听
		int paddingLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
						.getDisplayMetrics());
		int paddingTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		// Both pay radios get their own listener objects built with this activity and the same
		// pixel paddings.
		freeRadio.setOnClickListener(new FirstTabClickListener(this,
				paddingLeft, paddingTop));
		aaRadio.setOnClickListener(new SecondTabClickListener(this, paddingLeft, paddingTop));
	}

	/**
	 * Defaults: a single trip, one seat, and price "电议" (to be agreed by phone). These stay in
	 * effect until the seat cells, the pay dialog or a role radio replace them.
	 */
	private void initRouteParams() {
		this.routeParams.put("routename", "");
		this.routeParams.put("mode", "once");// 只支持一次的行程
		this.routeParams.put("empty", "1");
		this.routeParams
				.put("pay_aa", "电议");
		// A saved role of 0 maps to flag "1" and any other value maps to "2", matching the
		// person-finds-car and car-finds-person radios below.
		this.routeParams.put("flag", this.app.prefs.getInt(
				"user_hobby_role", 0) == 0 ? "1" : "2");

		// The keys "latitude" and "logitude" are read as spelled. With no saved fix, the start
		// position becomes "0,0" with an empty name.
		String lat = this.app.prefs.getString("latitude",
				"0");
		String lng = this.app.prefs
				.getString("logitude", "0");
		String addr = app.prefs.getString("address", "");
		startPosition = new String[2];
		startPosition[0] = lat + "," + lng;
		startPosition[1] = addr;
		this.startEdit.setText(addr);

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {
		// Dispatches on the id of every view registered in bindListeners. An id with no case is
		// ignored.
		switch (v.getId()) {
		case R.id.route_publish_share_button:
			// 拼接字符串
			if (TextUtils.isEmpty(startEdit.getText().toString())) {
				CommonUtil.showToast(this, "出发地不能为空");
				break;
			}
			if (TextUtils.isEmpty(endEdit.getText().toString())) {
				CommonUtil.showToast(this, "目的地不能为空");
				break;
			}
			String string = "";
			// The wording depends on the role: "N人" for person-finds-car and "还有N个空位" for
			// car-finds-person. A leading four-digit year plus 年 is stripped from the time label.
			if (userType == 0) {
				string = "【人找车】"
						+ this.timeText.getText().toString()
								.replaceAll("^[0-9]{4}年", "") + "从"
						+ this.startEdit.getText().toString() + "到"
						+ this.endEdit.getText().toString() + ","
						+ routeParams.get("empty")
						+ "人" + ","
						+ (this.freeRadio.isChecked() ? "无偿" : (routeParams.get("pay_aa").equals("电议")?"电议":"￥"+routeParams.get("pay_aa")+"元"))
						+ ((contactChecked && !PasswordUtil.isValid(""
								+ this.contactEdit.getText())) ? ("," + "联系电话:" + this.contactEdit
								.getText()) : "");
			} else {
				string = "【车找人】"
						+ this.timeText.getText().toString()
								.replaceAll("^[0-9]{4}年", "") + "从"
						+ this.startEdit.getText().toString() + "到"
						+ this.endEdit.getText().toString() + "，还有"
						+ routeParams.get("empty")
						+ "个空位" + ","
						+ (this.freeRadio.isChecked() ? "无偿" : (routeParams.get("pay_aa").equals("电议")?"电议":"￥"+routeParams.get("pay_aa")+"元"))
						+ ((contactChecked && !PasswordUtil.isValid(""
								+ this.contactEdit.getText())) ? ("," + "联系电话:" + this.contactEdit
								.getText()) : "");
				boolean isTel = routeParams.get(
						"pay_aa").equals(
						"电议");
			}
			// A non-empty remark is appended after a comma. Both branches share this step.
			string = string
					+ (TextUtils.isEmpty(this.remarkEdit.getText().toString()) ? "" : ("," + this.remarkEdit
							.getText().toString()));

			// 点击分享按钮时调用这个分享
			this.shareRoute(string);

			break;
		case R.id.route_publish_submit_button:// 提交发布按钮
			// 判断出发时间合法不合法
			if ("何时出发?".equals(this.timeText.getText().toString())) {// 出发时间未设置
				showErrorToast(107);
				break;
			} else if (this.startEdit.getText().toString().length() <= 0
					|| "出发地".equals(this.startEdit.getText().toString())) {
				// 出发点为空或默认值
				showErrorToast(101);
				break;
			} else if (this.endEdit.getText().toString().length() <= 0
					|| "目的地".equals(this.endEdit.getText().toString())) {
				// 目的地为空或默认值
				showErrorToast(102);
				break;
			} else {// 检查完毕了
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy年MM月dd日HH时mm分");
				try {
					// The chosen time is compared with now to the millisecond. A departure even
					// one minute in the past is rejected with code 105.
					Date d = sdf.parse(this.startDate + this.startTimeText);
					Date now = new Date();
					if (d.getTime() < now.getTime()) {
						showErrorToast(105);
						break;
					}
				} catch (ParseException e) {
					showErrorToast(106);// 日期解析异常
				}

				// 调用提交函数
				publishButton.setEnabled(false);
				this.submitRoute();
				break;
			}
		case R.id.route_publish_time_text:
			// pickerCalendar is reset to now so the weekday labels and the minimum hour match the
			// moment the dialog opens.
			pickerCalendar = Calendar.getInstance();
			dialog = new SwipeDialog(this, 0,
					R.layout.route_choose_date_time_dialog, "日期/时间选择");
			Window mWindow = dialog.getWindow();
			mWindow.requestFeature(Window.FEATURE_NO_TITLE);

			dialog.show();
			// 初始化Picker
			TextView startWeekText = (TextView) mWindow
					.findViewById(R.id.route_choose_date_start_week_text);
			TextView endWeekText = (TextView) mWindow
					.findViewById(R.id.route_choose_date_end_week_text);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekNames. Sunday,
			// for example, gives "周日".
			startWeekText.setText(this.weekNames[pickerCalendar
					.get(Calendar.DAY_OF_WEEK)
					- 1]);
			this.pickerCalendar.add(Calendar.DAY_OF_MONTH, 1);// 加一天
			endWeekText.setText(this.weekNames[pickerCalendar
					.get(Calendar.DAY_OF_WEEK)
					- 1]);
			// Setting day-of-month minus one undoes the add because the lenient calendar rolls
			// over. If the add moved to the 1st of the next month, day 0 resolves to the last day
			// of the month before.
			this.pickerCalendar.set(Calendar.DAY_OF_MONTH,
					pickerCalendar.get(Calendar.DAY_OF_MONTH) - 1);// 回退一天
			NumberPicker hourPicker = (NumberPicker) mWindow
					.findViewById(R.id.route_choose_date_hour_spinner);
			NumberPicker minutesPicker = (NumberPicker) mWindow
					.findViewById(R.id.route_choose_date_minute_spinner);
			// Hours run from the current hour up to 24, so an hour earlier today cannot be picked
			// on the hour wheel.
			hourPicker.setMaxValue(24);
			hourPicker.setMinValue(this.pickerCalendar.get(Calendar.HOUR_OF_DAY));

			String[] minutesValues = { "00", "15", "30", "45" };

			// The minute wheel stores indexes 0 to 3, which display as 00, 15, 30 and 45.
			minutesPicker.setDisplayedValues(minutesValues);
			minutesPicker.setMaxValue(3);
			minutesPicker.setMinValue(0);

			// Opening the dialog resets the time text to the current hour at "00分", for example
			// "14时00分" at 14:37. The value listener and the dialog's click listener take it from
			// there.
			this.startTimeText = pickerCalendar.get(Calendar.HOUR_OF_DAY) + "时"
					+ minutesValues[0] + "分";
			DurationPickerListener durationPickListener = new DurationPickerListener(
					this, minutesValues, minutesPicker, hourPicker);
			minutesPicker
					.setOnValueChangedListener(durationPickListener);
			hourPicker
					.setOnValueChangedListener(durationPickListener);

			// A single DatePickerClickListener handles the yesterday, today, cancel and OK ids,
			// with access to the hour wheel.
			this.dialog.setClickListeners(new DatePickerClickListener(this, hourPicker),
					R.id.route_choose_date_yesterday_text,
					R.id.route_choose_date_today_text, R.id.mc_cancel_btn,
					R.id.mc_ok_btn);
			break;
		case R.id.route_publish_back_button:
			this.finish();// 暂时只是Finish
			break;

		// 请求码0选择出发地
		case R.id.route_publish_start_position_map_pick_image:
			// Request code 0 marks the start pick and 1 the destination pick; onActivityResult
			// routes the result by this code.
			startActivityForResult(new Intent(this, NewSetupPositonActivity.class), 0);
			break;
		// 请求码1选择目的地
		case R.id.route_publish_end_position_map_pick_image:
			startActivityForResult(new Intent(this, NewSetupPositonActivity.class), 1);
			break;

		// The four seat cells work the same way: clear all highlights, highlight the tapped cell
		// in red with white text, and store its count (1 to 4) as "empty".
		case R.id.route_publish_empty_seat_one_text:
			this.resetSeatButtons();
			((TextView) v).setBackgroundResource(R.drawable.red_rect_white_bk);
			((TextView) v).setTextColor(Color.parseColor("#ffffff"));
			this.putRouteParam("empty", "1");
			break;
		case R.id.route_publish_empty_seat_two_text:
			this.resetSeatButtons();
			((TextView) v).setBackgroundResource(R.drawable.red_rect_white_bk);
			((TextView) v).setTextColor(Color.parseColor("#ffffff"));
			this.putRouteParam("empty", "2");
			break;
		case R.id.route_publish_empty_seat_three_text:
			this.resetSeatButtons();
			((TextView) v).setBackgroundResource(R.drawable.red_rect_white_bk);
			((TextView) v).setTextColor(Color.parseColor("#ffffff"));
			this.putRouteParam("empty", "3");
			break;
		case R.id.route_publish_empty_seat_four_text:
			this.resetSeatButtons();
			((TextView) v).setBackgroundResource(R.drawable.red_rect_white_bk);
			((TextView) v).setTextColor(Color.parseColor("#ffffff"));
			this.putRouteParam("empty", "4");
			break;

		// 支付方式被点击了
		case R.id.route_publish_pay_dialog_button:
			this.showPaymentDialog();
			break;

		}
	}

	/**
	 * Puts every seat cell back to a transparent background and black text, so only the cell
	 * tapped afterwards stands out.
	 */
	private void resetSeatButtons() {
		this.seatOneText.setBackgroundColor(Color.TRANSPARENT);
		this.seatTwoText.setBackgroundColor(Color.TRANSPARENT);
		this.seatThreeText.setBackgroundColor(Color.TRANSPARENT);
		this.seatFourText.setBackgroundColor(Color.TRANSPARENT);
		this.seatOneText.setTextColor(Color.BLACK);
		this.seatTwoText.setTextColor(Color.BLACK);
		this.seatThreeText.setTextColor(Color.BLACK);
		this.seatFourText.setTextColor(Color.BLACK);
	}

	@SuppressWarnings("deprecation")
	final void showPaymentDialog() {
		dialog = new SwipeDialog(this, R.layout.pay_way_dialog, "支付分摊");
		dialog.show();
		dialog.setClickListeners(new PayDialogClickListener(this),
				R.id.pay_way_qa_text, R.id.pay_way_dial_text);
	}

	private void submitRoute() {
		// startPosition is null after the start field gains focus, and endPosition stays null
		// until a map pick. The fallback then uses "0,0" with whatever text was typed.
		if (this.startPosition == null || this.startPosition.length < 2) {
			this.startPosition = new String[2];
			this.startPosition[0] = "0,0";
			this.startPosition[1] = this.startEdit.getText().toString();
		}
		if (this.endPosition == null || this.endPosition.length < 2) {
			this.endPosition = new String[2];
			this.endPosition[0] = "0,0";
			this.endPosition[1] = this.endEdit.getText().toString();
		}

		RequestParams requestParams = new RequestParams();
		RouteRecord record = new RouteRecord();
		// Builds a two-point path with single-quoted keys and escapes the names. For example:
		// [{'position':'1.5,2.5','name':'A'},{'position':'0,0','name':'B'}].
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append("{'position':'" + this.startPosition[0] + "',");
		sb.append("'name':'" + CommonUtil.escapeQuoted(this.startPosition[1]) + "'},");
		sb.append("{'position':'" + this.endPosition[0] + "',");
		sb.append("'name':'" + CommonUtil.escapeQuoted(this.endPosition[1]) + "'}");
		sb.append("]");

		MyApplication app = (MyApplication) getApplication();
		// The saved phone number is sent both as routeName and as userTel.
		requestParams
				.put("routeName", this.userTel);
		record.setRouteName(this.userTel);
		requestParams.put("mode",
				this.routeParams.get("mode"));
		record.setMode(this.routeParams.get("mode"));
		// The server gets the same concatenated date/time string that was validated in onClick.
		requestParams.put("startTime", this.startDate
				+ this.startTimeText);
		record.setStartTime(this.routeParams
				.get("startTime"));
		requestParams
				.put("remark", this.remarkEdit
						.getText().toString());
		record.setRemark(this.remarkEdit.getText().toString());
		requestParams.put("pathPoint", sb.toString());
		record.setRoute(sb.toString());
		requestParams.put("userTel",
				this.userTel);
		record.setTel(this.userTel);
		requestParams.put("empty",
				this.routeParams.get("empty"));
		record.setEmptySeats(this.routeParams
				.get("empty"));
		requestParams
				.put("pay_aa",
						this.routeParams.get("pay_aa"));
		record.setPayAa(this.routeParams.get("pay_aa"));
		requestParams.put("flag",
				this.routeParams.get("flag"));
		// flag is always "1" or "2" here, set in initRouteParams or by the role radios, so
		// parseInt has a number to parse.
		record.setFlag(Integer.parseInt(this.routeParams
				.get("flag")));

		// The progress dialog is shown before the post and passed to PublishCallback along with
		// this activity.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("正在发布");
		progressDialog.show();

		// 开始进行提交路线
		ServerApi.post("/SubmitRoute", requestParams,
				new PublishCallback(this, progressDialog));
	}

	/**
	 * Leaves the key mapped to the new value, replacing any earlier one. Callers include the seat
	 * cells, the role radios and helpers in this package.
	 */
	final void putRouteParam(String key, String value) {
		if (this.routeParams.containsKey(key))
			this.routeParams.remove(key);
		this.routeParams.put(key, value);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open picker or payment dialog when the activity leaves the foreground.
		if (this.dialog != null && this.dialog.isShowing())
			this.dialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent carrying a "result" array with a non-null
		// first entry is accepted. The array holds "lat,lng" then the name, the same layout
		// submitRoute expects.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String[] result = bundle.getStringArray("result");
			if (result[0] != null) {
				if (requestCode == 0) {// 出发地请求的
					this.startPosition = result;
					this.startEdit.setText(result[1]);
				} else if (requestCode == 1) {//目的地
					this.endPosition = result;
					this.endEdit.setText(result[1]);
				}
			}
		}
	}

	// 错误操作
	private void showErrorToast(int error) {
		// Maps the codes used by the submit checks to toast texts. Any other code shows nothing.
		switch (error) {
		case 101:
			ToastUtil.showToast(this,
					"请输入出发地");
			break;
		case 102:
			ToastUtil.showToast(this, "请输入目的地");
			break;
		case 105:
			ToastUtil.showToast(this, "您选择的出发时间已经小于当前时间了");
			break;
		case 106:
			ToastUtil.showToast(this, "您选择的出发时间格式不正确");
			break;
		case 107:
			ToastUtil.showToast(this, "请设置出发时间");
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		// Focusing the start field clears both the text and the stored start place. Submitting
		// without a new pick then falls back to "0,0".
		case R.id.route_publish_start_position_edit:
			if (hasFocus) {
				// Gaining focus wipes the field, including an address prefilled from prefs or the
				// picker, and the place it named.
				this.startPosition = null;
				this.startEdit.setText("");
				this.startEdit.setTextColor(Color.BLACK);
			}
			break;
		case R.id.route_publish_contact_edit:
			if (hasFocus) {
				this.contactEdit.setText("");
				this.contactEdit.setTextColor(Color.BLACK);
			}
			break;
		// The remark field is cleared and loses its hint on every focus, so earlier text is lost
		// when the user returns to it.
		case R.id.route_publish_remark_edit:
			if (hasFocus) {
				this.remarkEdit.setText("");
				this.remarkEdit.setHint("");
			}
			break;
		}
	}

	/**
	 * 把内容包成红色粗体的HTML
	 */
	private String getPropString(String data) {
		// For example, "A" becomes "<font color='red'><b>A</b></font>". Callers wrap the role,
		// both places, the seat count and the price this way.
		return String.format("<font color='red'><b>%s</b></font>", data);
	}

	/**
	 * Builds the same sentence as the share button, with the key parts wrapped in red bold HTML,
	 * then posts it to the feed. It has no empty-field checks of its own.
	 */
	final void previewAndShare() {
		String sendText = "";
		if (userType == 0) {
			sendText = getPropString("【人找车】")
					+ this.timeText.getText().toString()
							.replaceAll("^[0-9]{4}年", "") + "从"
					+ getPropString(this.startEdit.getText().toString()) + "到"
					+ getPropString(this.endEdit.getText().toString())
					+ ","
					+ getPropString(routeParams.get("empty")
							+ "人")
					+ ","
					+ getPropString(this.freeRadio.isChecked() ? "无偿" : (routeParams.get("pay_aa").equals("电议")?"电议":"￥"+routeParams.get("pay_aa")+"元"))
					+ ((contactChecked && !PasswordUtil.isValid(""
							+ this.contactEdit.getText())) ? ("," + "联系电话:" + this.contactEdit
									.getText()) : "");
		} else {
			sendText = getPropString("【车找人】")
					+ this.timeText.getText().toString()
							.replaceAll("^[0-9]{4}年", "") + "从"
					+ getPropString(this.startEdit.getText().toString()) + "到"
					+ getPropString(this.endEdit.getText().toString()) + ","
					+ "还有"
					+ getPropString(routeParams.get("empty"))
					+ "个空位" + ","
					+ getPropString(this.freeRadio.isChecked() ? "无偿" : (routeParams.get("pay_aa").equals("电议")?"电议":"￥"+routeParams.get("pay_aa")+"元"))
					+ ((contactChecked && !PasswordUtil.isValid(""
							+ this.contactEdit.getText())) ? ("," + "联系电话:" + this.contactEdit
									.getText()) : "");
		}
		sendText = sendText
				+ (TextUtils.isEmpty(this.remarkEdit.getText().toString()) ? "" : ("," + this.remarkEdit
						.getText().toString()));
		this.publishToPyq(sendText);
	}

	@SuppressWarnings("deprecation")
	private void shareRoute(String tips) {
		// The share SDK is initialised on every call before the one-key share panel is built. The
		// route text gets a fixed promotional line appended.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.app_name_short));
		oks.setText(tips
				+ "\n  [拼车神器P友，免费使用中！]http://www.carpool.example");
		oks.setComment("拼车神器P友，免费使用中！");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.carpool.example/newversion.apk");
		oks.setShareContentCustomizeCallback(new ShareCustomizeCallback(this));
		oks.show(this);
	}

	/**
	 * Gathers the poster's phone number, sex, icon, nickname and location from prefs, and sends
	 * the text encoded by MessageCodec.
	 */
	private void publishToPyq(String string) {
		RequestParams rp = new RequestParams();
		rp.put("tel", this.app.prefs.getString("usertel", ""));
		rp.put("sex", MyApplication.getInstance().prefs.getInt("xb", 0));
		rp.put("icon", MyApplication.getInstance().prefs.getString("icon", null));
		String add = app.prefs.getString("cityName", "");
		// The city name is cut just after its last "市". For example, "X市Y区" gives "X市". A name
		// without "市" gives lastIndexOf -1 and therefore an empty address.
		if (add.endsWith("市")) {
			rp.put("address", add);
		} else {
			rp.put("address",
					add.substring(0, add.lastIndexOf("市") + 1));
		}

		rp.put("nickname",
				this.app.prefs
						.getString("usernickname", ""));
		rp.put("message",
				new String(MessageCodec.encode(string.getBytes())));
		// Category 1 goes with person-finds-car and 2 with car-finds-person, following userType.
		rp.put("category", userType == 0 ? 1 : 2);
		// When prefs lack a saved location, fixed fallback coordinates are sent.
		rp.put("logitude",
				this.app.prefs.getString("logitude", "115.471619"));
		rp.put("latitude",
				this.app.prefs.getString("latitude", "35.247164"));
		rp.put("cityCode",
				MyApplication.getInstance().prefs.getString("cityCode", ""));
		ServerApi.post("/PublishPyq", rp,
				new SyncCallback(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		// Only records the choice and greys or blackens the phone text. The field stays editable
		// either way.
		case R.id.route_publish_contact_check:// 是否选中联系电话框
			this.contactChecked = isChecked;
			this.contactEdit
					.setTextColor(isChecked ? Color.BLACK : Color.parseColor("#cccccc"));
			break;
		case R.id.route_publish_car_finds_person_radio:
			// Radio buttons also report being unchecked, so only the checked side acts. It sets
			// the flag and the role and commits the role to prefs at once, so the next screen
			// opens with this role selected.
			if (isChecked) {
				this.putRouteParam("flag", "2");
				this.userType = 1;
				this.prefsEditor.putInt("user_hobby_role", 1);
				this.prefsEditor.commit();
			}
			break;
		case R.id.route_publish_person_finds_car_radio:
			if (isChecked) {
				this.putRouteParam("flag", "1");
				this.userType = 0;
				this.prefsEditor.putInt("user_hobby_role", 0);
				this.prefsEditor.commit();
			}
			break;

		}
	}
}
