/*
 * Lists routes for the user's role. roleType is the stored usertype plus one, and 1 is titled as
 * passenger while any other value is titled as owner. a() requests /SearchRoute with roleType as
 * flag, and RouteListResponseHandler handles the reply. Tapping the title opens a two-item role
 * dialog handled by UserTypeDialogListener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.RouteAdapter;
import com.jalvotia.carpoolingapp.net.ServerApi;

public class RouteListActivity extends Activity implements View.OnClickListener, me.maxwin.view.c{
	private ImageButton backButton;
	TextView titleView;// 乘客、车主
	
	AlertDialog roleDialog;
	
	private MyApplication app;
	ListView routeListView;
	int roleType;
	RouteAdapter routeAdapter;
	JSONArray routes;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_routelist);
		app = (MyApplication) getApplication();
		// A missing usertype reads as 0, so roleType defaults to 1.
		roleType = app.prefs.getInt("usertype", 0) + 1;
		routes = new JSONArray();
		// The adapter starts on an empty array.
		routeAdapter = new RouteAdapter(this, routes);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.activity_title);
		titleView.setText(roleType == 1 ? "我是乘客" : "我是车主");
		titleView.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.ab_back);
		backButton.setOnClickListener(this);
		routeListView = (ListView) findViewById(R.id.mRouteList);
		a();
	}

	@Override
	public void a(){
		// Called once from initViews; the query string carries roleType as flag.
		ServerApi.getNoParams("/SearchRoute?flag="+roleType, new RouteListResponseHandler(this));
	}


	@Override
	public void b() {
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			finish();
			break;
		case R.id.activity_title:
			showRoleDialog();
			break;
		default:
			break;
		}
	}

	private void showRoleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] items = new String[]{"我是乘客", "我是车主"};
		builder.setTitle("请您选择身份？").setItems(items, new UserTypeDialogListener(RouteListActivity.this, items));
		roleDialog = builder.create();
		roleDialog.show();
	}
}
