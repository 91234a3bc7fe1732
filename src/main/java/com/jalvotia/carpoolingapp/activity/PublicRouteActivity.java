/*
 * Form for publishing a route, or a request when the saved usertype is 0. That choice sets the
 * title, the label and the submitted flag. The path is a column of rows: start with id 1001, a
 * first midpoint with id 1002 inside a nested container, end with id 1111, plus rows added later
 * that take the previous id plus one. The point picker returns a result whose requestCode is a row
 * id. setPointValue stores it in startPoint, endPoint or midPoints. submitRoute checks the name,
 * orders the points, builds a single-quoted JSON-like path string and posts it to /SubmitRoute
 * with a matching RouteRecord.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.RouteRecord;
import com.jalvotia.carpoolingapp.database.UserDao2;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.ToastUtil;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

/**
 * 发布路线
 */
public class PublicRouteActivity extends Activity implements View.OnClickListener
{
	private ImageButton backButton; //返回按钮
	TextView modeView;              // 路线模式按钮
	TextView dateView;              // 日期按钮
	TextView emptySeatsView;        // 空位按钮
	TextView timeView;              // 时间按钮
	TextView payView;               // 支付方式按钮
	private TextView titleView;     // 标题
	private TextView publishLabel;  // 发布提示
	
	private LinearLayout pathContainer;
	EditText routeNameInput;        // 路线名输入框
	private EditText remarkInput;   // 备注输入框
	private Button submitButton;    // 提交按钮
	private Button extraButton;
	
	private MyApplication app;
	
	/**
	 * Set on every stored pick.
	 */
	private boolean pathChanged = false; // 选择地点后置为true
	
	/**
	 * Holds mode, empty, pay_aa and flag; the defaults from initFormParams stay until putFormParam
	 * replaces them.
	 */
	private Map<String, String> formParams = new HashMap<String, String>(); // 表单数据,方便提交
	private int routeCounter = 0;
	
	SwipeDialog dialog; // 自定义对话框
	
	/**
	 * Midpoint values keyed by the id of the row they were picked for; HashMap order is arbitrary,
	 * so collectPathPoints sorts the keys.
	 */
	Map<Integer, String[]> midPoints = new HashMap<Integer, String[]>(); // 中途途经点
	private String[] startPoint;
	private String[] endPoint;
	
	UserDao2 regionDb;                  // 地点数据库连接管理对象
	/**
	 * Shown text and submitted startTime share these strings; minutes are not zero-padded, so 9:05
	 * shows as "9时5分".
	 */
	String dateText;
	String timeText;
	
	/**
	 * The vertical container holding the midpoint rows.
	 */
	private LinearLayout lastPathOuter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		
		setContentView(R.layout.activity_route);
		initServices();
		initViews();
		bindListeners();
		initFormParams();
	}

	private void initServices()
	{
		app = (MyApplication) getApplication();
		regionDb = UserDao2.getInstance(this);
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.title_middle);
		publishLabel = (TextView) findViewById(R.id.publish_label);
		
		// usertype defaults to 1 when absent, so the route wording is the default.
		if (app.prefs.getInt("usertype", 1) == 0)
		{
			titleView.setText("相似请求");
			publishLabel.setText("发布请求");
		}
		else
		{
			titleView.setText("相似路线");
			publishLabel.setText("发布路线");
		}
		
		backButton = (ImageButton) findViewById(R.id.back);
		routeNameInput = (EditText) findViewById(R.id.route_name);
		modeView = (TextView) findViewById(R.id.route_mode);
		dateView = (TextView) findViewById(R.id.route_date);
		emptySeatsView = (TextView) findViewById(R.id.route_empty_seats);
		timeView = (TextView) findViewById(R.id.route_time);
		payView = (TextView) findViewById(R.id.route_pay);
		pathContainer = (LinearLayout) findViewById(R.id.route_path);
		remarkInput = (EditText) findViewById(R.id.route_remark);
		submitButton = (Button) findViewById(R.id.route_submit);
		extraButton = (Button) findViewById(R.id.btn_extra);
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1; // Calendar类的月份是从0开始的
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		dateText = year + "年" + month + "月" + day + "日";
		timeText = hour + "时" + minute + "分";
		
		dateView.setText(dateText);
		timeView.setText(timeText);
		
		// Runs after the views are found because it adds rows to pathContainer.
		addDefaultPoints();
	}
	
	private void bindListeners()
	{
		extraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		modeView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		emptySeatsView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		timeView.setOnClickListener(this);
		payView.setOnClickListener(this);
		routeNameInput.setOnFocusChangeListener(new RouteNameFocusListener(this));
	}
	
	/**
	 * 初始化表单参数
	 */
	private void initFormParams()
	{
		formParams.put("routename", routeNameInput.getText().toString());
		formParams.put("mode", "once");
		formParams.put("empty", "5+");
		formParams.put("pay_aa", "电议");
		// usertype 0 submits flag "1" and any other value submits "2"; submitRoute parses it back
		// to an int for the RouteRecord.
		formParams.put("flag", (app.prefs.getInt("usertype", 1) == 0 ? 1 : 2) + "");
	}
	
	@Override
	public void onClick(View v)
	{
		switch( v.getId() )
		{
			// 返回
			case R.id.back:
				finish();
				break;
			// 选择路线模式
			case R.id.route_mode:
				dialog = new SwipeDialog(this, R.layout.dialog_route_mode, "路线模式");
				dialog.show();
				dialog.setClickListeners(new RouteModeClickListener(this), R.id.mode_once, R.id.mode_long_term);
				break;
			//  选择路线日期
			case R.id.route_date:
				Calendar calendar = Calendar.getInstance();
				int year = calendar.get(Calendar.YEAR);
				// DatePickerDialog takes the zero-based month directly, unlike the +1 used for
				// dateText.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				new DatePickerDialog(this, new RouteDateSetListener(this), year, month, day).show();
				break;
			// 提交路线
			case R.id.route_submit:
				submitRoute();
				break;
			// 选择路线剩余空位
			case R.id.route_empty_seats:
				dialog = new SwipeDialog(this, R.layout.route_empty_dialog, "剩余空位");
				dialog.show();
				dialog.setClickListeners(new PassengerCountClickListener(this),
						R.id.empty_1, R.id.empty_2, R.id.empty_3,
						R.id.empty_4, R.id.empty_5, R.id.empty_5_above );
				break;
			// 选择出发时间
			case R.id.route_time:
				Calendar calendar2 = Calendar.getInstance();
				int hour = calendar2.get(Calendar.HOUR_OF_DAY);
				int minute = calendar2.get(Calendar.MINUTE);
				new TimePickerDialog(this, new RouteTimeSetListener(this), hour, minute, true).show();
				break;
			case R.id.route_pay:
				dialog = new SwipeDialog(this, R.layout.dialog_route_pay, "支付分摊");
				dialog.show();
				dialog.setClickListeners(new PaymentClickListener(this), R.id.pay_aa, R.id.pay_discuss);
				break;
		}
	}
	
	/**
	 * 提交路线
	 */
	private void submitRoute()
	{
		final String routeName = routeNameInput.getText().toString();
		// An empty name shows hint 103 and a name of 10 or more characters shows hint 104, so at
		// most 9 characters pass.
		if (routeName == null || routeName.length() <= 0)
			showHint(103);
		else if (routeName.length() >= 10)
			showHint(104);
		else
		{
			List<String[]> points = collectPathPoints();
			// collectPathPoints has already shown the hint for a missing start or end point.
			if (points == null)
				return;
			RequestParams params = new RequestParams();
			final RouteRecord route = new RouteRecord();
			
			// [{'position':'116.481028,39.989643', 'name':'xxx'},{'position':'116.481028,39.989643', 'name':'xxx'}]
			StringBuffer pathPointJson = new StringBuffer();
			pathPointJson.append("[");
			// points always holds at least the start and end, so the string is never just "[": two
			// points give [{'position':'a','name':'b'},{'position':'c','name':'d'}], and only the
			// last element closes with "}]".
			for (int i = 0; i < points.size(); i++)
            {
				if (i == points.size() - 1)
				{
					pathPointJson.append("{'position':" + "'" + points.get(i)[0] + "'," );
                	pathPointJson.append("'name':" + "'" + CommonUtil.escapeQuoted(points.get(i)[1]) + "'" + "}]");
                	continue;
				}
                pathPointJson.append("{'position':" + "'" + points.get(i)[0] + "'," );
                pathPointJson.append("'name':" + "'" + CommonUtil.escapeQuoted(points.get(i)[1]) + "'" + "},");
            }

			String userTel = ((MyApplication) getApplication()).prefs.getString("usertel", "");

			params.put("routeName", routeName);
			route.setRouteName(routeName);
			
			params.put("mode", formParams.get("mode"));
			route.setMode(formParams.get("mode"));
			
			// Date and time texts are joined with no separator, e.g. "2024年5月1日9时5分".
			params.put("startTime", dateText + timeText);
			route.setStartTime(dateText + timeText);
			
			params.put("remark", remarkInput.getText().toString());
			route.setRemark(remarkInput.getText().toString());
			
			params.put("pathPoint", pathPointJson.toString());
			route.setRoute(pathPointJson.toString());
			
			params.put("userTel", userTel);
			route.setTel(userTel);
			
			// The seat count is taken from the label text, not from formParams' "empty" entry.
			params.put("empty", emptySeatsView.getText().toString());
			route.setEmptySeats(emptySeatsView.getText().toString());
			
			params.put("pay_aa", formParams.get("pay_aa"));
			route.setPayAa(formParams.get("pay_aa"));
			
			params.put("flag", formParams.get("flag"));
			route.setFlag(Integer.parseInt(formParams.get("flag")));
			
			// The dialog and the record are handed to the response handler.
			final ProgressDialog pd = new ProgressDialog(PublicRouteActivity.this);
			pd.setTitle("正在发布");
			
			pd.show();
			
			ServerApi.post("/SubmitRoute", params, new PublishRouteResponseHandler(PublicRouteActivity.this, pd, route));
		}
	}

	void putFormParam(String key, String value)
	{
		if (formParams.containsKey(key))
			formParams.remove(key);
		formParams.put(key, value);
	}

	/**
	 * Appends a new midpoint row whose id is prevPointRowId + 1, e.g. a row after 1002 becomes
	 * 1003. Its listener gets the previous id, the container and the row.
	 */
	void addPointRow(final ViewGroup outer, int prevPointRowId)
	{
		final LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.single_route_path_item, null);
		
		// 添加行之后，自增路线点序列
		row.setId(prevPointRowId + 1);
		
		// Children are indicator, text, add button, the same order that setPointValue relies on
		// when it reads child 1.
		final ImageView pointIndicator = (ImageView) row.getChildAt(0);
		final ImageButton addButton = (ImageButton) row.getChildAt(2);
		final TextView point = (TextView) row.getChildAt(1);
		
		SetupPositionClickListener2 listener = new SetupPositionClickListener2(this, prevPointRowId, outer, addButton, row);
		point.setOnClickListener(listener);
		pointIndicator.setOnClickListener(listener);
		addButton.setOnClickListener(listener);
		
		point.setText("请点击选择途经点");
		
		outer.addView(row);
	}
	
	void bindAddButton(ImageButton addButton, final ViewGroup holder)
	{
		addButton.setImageResource(R.drawable.compose);
		addButton.setOnClickListener(new HideViewClickListener(this, holder));
	}
	
	/**
	 * 注意添加起点终点
	 */
	private void addDefaultPoints()
	{
		// i runs 1001 to 1003 for start, first midpoint and end; the end row's id is then set to
		// 1111, away from the sequential ids that added rows take.
		final String[] hints = new String[]{"请点击选择起点", "请点击选择途经点", "请点击选择终点"};
		// 遍历3个默认点
		for (int i = 1001; i < 1004; i++)
		{ 
			LinearLayout pointRow = (LinearLayout) getLayoutInflater().inflate(R.layout.single_route_path_item, null); 
			
			final ImageView pointIndicator = (ImageView) pointRow.getChildAt(0);
			final ImageButton addButton = (ImageButton) pointRow.getChildAt(2);
			final TextView point = (TextView) pointRow.getChildAt(1);
			point.setText(hints[i - 1001]);
			final SetupPositionClickListener listener = new SetupPositionClickListener(this, i);
			
			
			pointIndicator.setOnClickListener(listener);
			point.setOnClickListener(listener);
			
			if (i == 1003)
			{
				pointIndicator.setImageResource(R.drawable.icon_normalpoint);
				addButton.setVisibility(View.GONE);
				pointRow.setId(1111);
			}
			else if (i == 1002)
			{
				// The first midpoint row is wrapped in a vertical container so later rows can be
				// inserted between start and end; the continue skips the direct add at the bottom
				// of the loop.
				LinearLayout pathOuter = new LinearLayout(this);
				LinearLayout.LayoutParams pathLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				pathOuter.setOrientation(LinearLayout.VERTICAL);
				pathOuter.setTag("pathPointOuter");
				pathOuter.setLayoutParams(pathLayoutParam);
				pointRow.setId(i);
				addButton.setOnClickListener(new ModeToggleClickListener(this, pathOuter, pointRow, addButton));
				pathOuter.addView(pointRow);
				pathContainer.addView(pathOuter);
				lastPathOuter = pathOuter;
				continue;
			}
			else
			{
				pointIndicator.setImageResource(R.drawable.marka); // 起点
				addButton.setVisibility(View.GONE); // 其余的加号按钮一概不展示
				pointRow.setId(i);
			}
			
			pathContainer.addView(pointRow);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Closes any SwipeDialog opened from onClick so it does not stay on screen after the
		// activity leaves the foreground.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * 处理选点页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the picker's result code 3 with data is handled, and requestCode is taken as the id
		// of the row to update.
		if (resultCode == 3 && data != null)
		{
			Bundle bundle = data.getExtras();
			// 地点坐标:116.562504,39.915874 + 区域名
			String[] result = bundle.getStringArray("result");
			if (result[0] != null) // 当未点击确认,直接返回时，避免写入
			{
				setPointValue(requestCode, result);
			}
		}
	}

	/**
	 * 选点时判断, 标识哪个地点被选择了,设置它的value
	 */
	private void setPointValue(int requestCode, String[] selectResult)
	{
		pathChanged = true;
		
		// 显示被选地点的名称
		TextView point = (TextView) ((LinearLayout)pathContainer.findViewById(requestCode)).getChildAt(1);
		point.setText(selectResult[1]);
		
		// Ids 1001 and 1111 store start and end, and every other id is kept as a midpoint.
		if (requestCode == 1001) { // 起点
			startPoint = selectResult;
			return;
		}
		if (requestCode == 1111) { // 终点
			endPoint = selectResult;
			return;
		}
		midPoints.put(requestCode, selectResult); // 任意途经点
	}
	
	/**
	 * 获取所有定位点(包含起点和终点), 缺少起点或终点时返回null
	 */
	private List<String[]> collectPathPoints()
	{
		// Stays null when start or end is missing, which tells submitRoute to stop.
		List<String[]> points = null; // 线路点(包含起点和终点)
		
		List<Integer> midesIds = null; // 中间点控件id
		
		if (midPoints.size() > 0)
		{
			midesIds = new ArrayList<Integer>();
			Set<Integer> keys = midPoints.keySet();
			// Sorting the ids puts midpoints in row order, since rows get ascending ids as they
			// are added (1002, 1003, …).
			for (int key : keys)
			{
				midesIds.add(key);
			}
			// 有可能以1002为起点之后添加
			Collections.sort(midesIds);
		}

		List<String[]> collected = new ArrayList<String[]>();
		if (startPoint == null)
			showHint(101);
		else if (endPoint == null)
			showHint(102);
		else
		{
			collected.add(startPoint);

			// 按id升序点的值添加进去
			if (midesIds != null)
			{
				for (int i = 0; i < midesIds.size(); i++)
				{
					// Each sorted id is looked up again to fetch its stored value.
					collected.add(midPoints.get(midesIds.get(i)));
				}
			}

			collected.add(endPoint); // 添加终点
			points = collected;
		}

		return points;
	}
	
	/**
	 * 根据错误代码显示提示信息
	 * @param code
	 */
	private void showHint(int code)
	{
		// Codes 101–104 map to the missing-start, missing-end, empty-name and too-long-name
		// messages; any other code shows nothing.
		switch( code )
		{
			case 101: ToastUtil.show(PublicRouteActivity.this, "请点击选择起始点"); return;
			case 102: ToastUtil.show(PublicRouteActivity.this, "请点击选择终点"); return;
			case 103: ToastUtil.show(PublicRouteActivity.this, "请输入路线名称"); return;
			case 104: ToastUtil.show(PublicRouteActivity.this, "路线名称不能超过9个字"); return;
		}
	}
}
