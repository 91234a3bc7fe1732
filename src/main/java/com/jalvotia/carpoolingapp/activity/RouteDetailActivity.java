/*
 * Shows one route read from the params string extra of the starting intent. populateRoute accepts
 * it either as a JSON array read by position or as a JSON object read by field name. The fields
 * fill text views, each comma-separated path point becomes an inflated row, and the issuer's phone
 * is shown masked. Tapping the phone opens a confirmation dialog whose buttons go to
 * CallDialogClickListener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.SwipeDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouteDetailActivity extends Activity implements View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	
	private EditText routeNameEdit;
	private TextView routeTypeView;
	private TextView departTimeView;
	private TextView seatCountView;
	private LinearLayout pathContainer;
	private EditText remarkEdit;
	private TextView nicknameView;
	private TextView phoneView;
	private TextView payView;
	private ImageView headerImage;
	
	/**
	 * Issuer phone kept for the call dialog; it is set while the params are parsed.
	 */
	String  issuerTel;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_routedetail);
		initViews();
		bindClicks();
		populateRoute();
	}


	private void initViews() {
		titleView = (TextView) findViewById(R.id.activity_title);
		backButton = (ImageButton) findViewById(R.id.ab_back);
		
		routeNameEdit = (EditText) findViewById(R.id.editText10);
		routeTypeView = (TextView) findViewById(R.id.textView9);
		departTimeView = (TextView) findViewById(R.id.textView2);
		seatCountView = (TextView) findViewById(R.id.textView5);
		payView = (TextView) findViewById(R.id.textView3);
		pathContainer = (LinearLayout) findViewById(R.id.linearLayout1);
		remarkEdit = (EditText) findViewById(R.id.editText1);
		nicknameView = (TextView) findViewById(R.id.textView11);
		headerImage = (ImageView) findViewById(R.id.imageView1);
		phoneView = (TextView) findViewById(R.id.textView12);
		
		titleView.setText("路线详情");
	}

	private void bindClicks() {
		backButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
	}


	// 参数可以是 JSON 数组（按位置取值）或 JSON 对象（按字段名取值）
	private void populateRoute() {
		// The extra must be present; any string containing [ is treated as an array.
		String param = getIntent().getStringExtra("params");
		String nickname = null, routename = null, departtime = null, issuertel = null, 
				pathpoint = null, remark = null, pay = null, mode = null, empty = null;
		if(param.contains("[")){
			JSONArray  jsonarray = JSON.parseArray(param);
			// Array layout: 0 nickname, 1 icon, 2 route name, 3 departure time, 4 issuer tel, 5
			// path points, 6 remark, 7 pay, 8 mode, 9 empty seats.
			nickname = jsonarray.getString(0);
			String icon = jsonarray.getString(1);
			routename = jsonarray.getString(2);
			departtime = jsonarray.getString(3);
			issuertel = jsonarray.getString(4);this.issuerTel=issuertel;
			pathpoint = jsonarray.getString(5);
			remark = jsonarray.getString(6);
			pay = jsonarray.getString(7);
			mode = jsonarray.getString(8);
			empty = jsonarray.getString(9);
		}else{
			JSONObject jsonobject = (JSONObject) JSON.parse(param);
			nickname = jsonobject.getString("nickname");
			routename = jsonobject.getString("routename");
			departtime = jsonobject.getString("departtime");
			issuertel = jsonobject.getString("issuertel");this.issuerTel=issuertel;
			pathpoint = jsonobject.getString("pathpoint");
			remark = jsonobject.getString("remark");
			// In the object form the pay value comes from the pay_aa field.
			pay = jsonobject.getString("pay_aa");
			mode = jsonobject.getString("mode");
			empty = jsonobject.getString("empty");
		}
		
		nicknameView.setText("昵称:" + nickname);
		// Keeps the first three and last four characters, so 12345678901 shows as 123****8901; the
		// number needs at least four characters.
		phoneView.setText("电话:" + issuertel.substring(0, 3) + "****" +
				issuertel.substring(issuertel.length() - 4) + "(点击拨号)");
		routeNameEdit.setText(routename);
		// Any mode other than once is shown as periodic.
		if("once".equals(mode))
			routeTypeView.setText("单次");
		else
			routeTypeView.setText("周期");
		// departtime must be epoch milliseconds; it is formatted as month-day hour:minute in the
		// device time zone.
		Date date = new Date(Long.parseLong(departtime));  
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");  
        String text =  format.format(date);  
		departTimeView.setText(text);
		// Without an empty value the seat count shows 3.
		if(empty == null)
			seatCountView.setText("3人");
		else
			seatCountView.setText(empty + "人");
		remarkEdit.setText(remark);
		// Pay is stored as the view's tag, not shown as text.
		payView.setTag(pay);
		// A path without any comma adds no rows. With A,B,C, A gets the start icon, C the end icon
		// and B the unchecked icon, and each row's delete button is hidden.
		if(pathpoint.contains(",")){
			String[] paths = pathpoint.split(",");
			for(int i = 0; i < paths.length; i++){
				View view = getLayoutInflater().inflate(R.layout.entry_routepoint, null);
				ImageView pointIcon = (ImageView) view.findViewById(R.id.route_route_icon);
				TextView pointDesc = (TextView) view.findViewById(R.id.route_route_desc);
				ImageButton pointDeleteBtn = (ImageButton) view.findViewById(R.id.imageButton3);
				pointDeleteBtn.setVisibility(View.GONE);
				pointDesc.setText(paths[i]);
				if(i == 0)
					pointIcon.setImageResource(R.drawable.icon_start_point);
				else if(i == paths.length - 1)
					pointIcon.setImageResource(R.drawable.icon_target_point);
				else
					pointIcon.setImageResource(R.drawable.route_unchecked);
				
				pathContainer.addView(view);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			finish();
			break;
		case R.id.textView12:
			// The dialog text masks the number the same way as the phone view.
			SwipeDialog dialog = new SwipeDialog(this, R.layout.profile_dialog, "拨打电话");
			dialog.show();
			TextView textview=(TextView) dialog.getWindow().findViewById(R.id.dialog_text);
			textview.setText("确定要拨打电话到"+ issuerTel.substring(0, 3) + "****" +
					issuerTel.substring(issuerTel.length() - 4)+"吗?");
			dialog.setClickListeners(new CallDialogClickListener(RouteDetailActivity.this, dialog),
					R.id.positive_button, R.id.negative_button);
			break;
		default:
			break;
		}
	}

}
