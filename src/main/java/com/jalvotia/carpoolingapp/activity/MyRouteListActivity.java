/*
 * Lists the user's routes, fetched from /RouteManager for one of two roles chosen with two radio
 * buttons. The role starts as the stored usertype plus one, and onResume checks the matching
 * button. Checking a button sets role to 1 or 2 and fetches again. A JSON array reply is bound
 * through MyRouteListAdapter, with rows linked to the route detail. Any other reply shows a
 * role-specific toast, and a failed request shows a network toast.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.MyRouteListAdapter;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.ToastUtil;

import org.apache.http.Header;

/*
 * <我的路线 > displaying the passenger's route requests or the driver's published routes
 */
public class MyRouteListActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageButton back;

	private MyApplication app;

	// Radio Button
	private RadioButton btn_chengke;
	private RadioButton btn_chezhu;

	private ListView listView;
	/**
	 * Holds 1 or 2. It is sent as the flag query parameter and also selects the toast text.
	 */
	private int role;
	private String myTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activityList.add(this);
		setContentView(R.layout.activity_my_route_list);
		app = MyApplication.getApplication();
		myTel = app.sPreferences.getString("usertel", "");
		// A stored usertype of 0 gives role 1, and 1 gives role 2. A missing value counts as 0.
		role = app.sPreferences.getInt("usertype", 0) + 1;
		initView();
		setListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// setChecked calls onCheckedChanged only when the state actually changes. A change here
		// can therefore fetch once from the listener and once more from the call below.
		btn_chengke.setChecked(role == 1);
		btn_chezhu.setChecked(role == 2);
		getMyRouteFromServer();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.titlebar_back);
		btn_chengke = (RadioButton) findViewById(R.id.btn_chengke);
		btn_chezhu = (RadioButton) findViewById(R.id.btn_chezhu);
		listView = (ListView) findViewById(R.id.myroute_listview);
	}

	private void setListener() {
		back.setOnClickListener(this);
		btn_chengke.setOnCheckedChangeListener(this);
		btn_chezhu.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_chengke:
			// Both buttons report here. The button that becomes unchecked is ignored, so each
			// switch triggers one fetch.
			if (buttonView.isChecked()) {
				role = 1;
				getMyRouteFromServer();
			}
			break;
		case R.id.btn_chezhu:
			if (buttonView.isChecked()) {
				role = 2;
				getMyRouteFromServer();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * send get request to the server , setting the listview of the search result .
	 */
	public void getMyRouteFromServer() {
		ServerApi.getNoParams("/RouteManager?tel=" + myTel + "&flag=" + role,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The reply handler reads role when it runs, not when the request was
						// sent.
						String jsonArrStr = new String(responseBody);
						JSONArray jsonArr = null;
						// A body that is not a JSON array, such as a literal null, gives the
						// toast, while "[]" binds an empty list with no toast.
						Object parsed = JSON.parse(jsonArrStr);
						if (parsed instanceof JSONArray) {
							jsonArr = (JSONArray) parsed;
						}

						if (jsonArr != null) {
							MyRouteListAdapter adapter = new MyRouteListAdapter(
									MyRouteListActivity.this, jsonArr,
									MyRouteListAdapter.ITEM_LINKED_TO.TO_MY_ROUTE_DETAIL);
							listView.setAdapter(adapter);
						} else {
							ToastUtil.showShortToast(
									MyRouteListActivity.this,
									role == 1 ? "您未发布路线请求" : "您未发布路线");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Shown for any failure status. The list keeps its previous adapter.
						ToastUtil.showShortToast(MyRouteListActivity.this,
								"查询路线失败,请检查网络连接");
					}
				});

	}

}
