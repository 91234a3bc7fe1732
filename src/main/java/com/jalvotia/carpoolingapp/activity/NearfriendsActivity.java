/*
 * Lists nearby users. On every onResume it posts the user's profile from shared preferences, the
 * tags passed in the intent, the current filter JSON and coordinates to /GetMyNears, and
 * NearFriendListResponseHandler handles the reply. filterJson is static, so a chosen filter
 * persists across instances of the activity; when it is empty it defaults to the sex opposite to
 * the stored "xb". The title-right button opens SexFilterDialog, whose clean and confirm buttons
 * go to NearFriendDialogClickListener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.NearbyUserAdapter;
import com.jalvotia.carpoolingapp.bean.PyNear;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.SexFilterDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近板块
 */
public class NearfriendsActivity extends Activity implements View.OnClickListener {
	// 筛选autodialog
	SexFilterDialog filterDialog;

	// 界面布局参数声明
	ListView listView;

	// list集合加载，并设置筛选类型
	List<PyNear> nearList;
	NearbyUserAdapter adapter;

	/**
	 * Universal Image Loader display options with memory and disk caching, built in onCreate.
	 */
	DisplayImageOptions imageLoader;

	/**
	 * Static, so the filter survives across instances of this activity within the process;
	 * requestNearby sends it as "selectedField".
	 */
	static String filterJson;
	/**
	 * Replaced in onCreate by the intent's "tag" string list; requestNearby joins its entries.
	 */
	ArrayList<String> tags = new ArrayList<String>();
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		this.context = this;
		imageLoader = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		setContentView(R.layout.activity_nearfriends);
		initViews();
		tags = this.getIntent().getStringArrayListExtra("tag");
		// A default is written only when no filter is stored yet, so a filter set earlier is kept.
		if (filterJson == null || filterJson.trim().length() == 0) {
			JSONObject selectedFields = new JSONObject();
			// 默认筛选条件取与本人 xb 相反的值
			if (MyApplication.getInstance().prefs.getInt("xb", 0) == 0) {
				// The key carries the comparison operator: xb 0 gives {"sex=":1}, and any other
				// value gives {"sex=":0}.
				selectedFields.put("sex=", 1);
			} else {
				selectedFields.put("sex=", 0);
			}
			filterJson = selectedFields.toJSONString();
		}
	}

	private void initViews() {
		// 初始化界面组件
		((TextView) findViewById(R.id.tv_title_right)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_return)).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_nearby_list);

		TextView txtNearbyTitle = (TextView) findViewById(R.id.text_nearfriends_title);
		// 使用启动方传入的标题
		if (getIntent().getStringExtra("title") != null) {
			txtNearbyTitle.setText(getIntent().getStringExtra("title"));
		}
		this.adapter = new NearbyUserAdapter(this);
		listView.setAdapter(adapter);
		// The item click listener is attached only when nearList already holds entries at this
		// point.
		if (nearList != null && nearList.size() > 0) {
			this.adapter.setUsers(nearList);
			this.adapter.notifyDataSetInvalidated();
			/**
			 * ListView选项点击事件
			 */
			listView.setOnItemClickListener(new NearFriendItemClickListener(
					this));
		}
	}

	/**
	 * nearBy按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			this.onBackPressed();
			break;
		case R.id.tv_title_right:
			filterDialog = new SexFilterDialog(NearfriendsActivity.this, "筛选");
			filterDialog.show();
			// While the static SexFilterDialog.enabled flag is true, the dialog's tab states are
			// saved and the flag is cleared; on later openings the saved states are restored
			// instead.
			if (SexFilterDialog.enabled) {
				filterDialog.saveTabStates();
				SexFilterDialog.enabled = false;
			} else {
				filterDialog.restoreTabStates();
			}
			filterDialog.setClickListeners(
					new NearFriendDialogClickListener(this), R.id.tv_sex_clean,
					R.id.tv_sex_confirm);
			break;
		default:
			break;
		}
	}

	public void requestNearby() {
		RequestParams params = new RequestParams();
		SharedPreferences shp = MyApplication.getInstance().prefs;
		params.put("nickname", shp.getString("usernickname", ""));
		params.put("sex", shp.getInt("xb", 0));
		String ic = shp.getString("icon", "");
		// Only the file name after the last slash is sent, e.g. "a/b/c.png" becomes "c.png"; an
		// icon path without a slash is not sent.
		if (ic.length() > 0 && ic.contains("/")) {
			params.put("icon", ic.substring(ic.lastIndexOf("/") + 1));
		}
		// Every tag gets a trailing semicolon, so ["a","b"] becomes "a;b;" and an empty list gives
		// "".
		StringBuffer sb = new StringBuffer();
		for (String s : tags) {
			sb.append(s + ";");
		}
		params.put("tag", sb.toString());
		params.put("selectedField", filterJson);
		params.put("tel", shp.getString("usertel", ""));
		// Coordinates fall back to fixed default strings when the preference keys are absent.
		params.put("longitude", shp.getString("logitude", "115.471619"));
		params.put("latitude", shp.getString("latitude", "35.247164"));
		ServerApi.post("/GetMyNears", params, new NearFriendListResponseHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is refetched on each resume; any exception is only printed, so the activity
		// stays open.
		try {
			requestNearby();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed, so its window does not outlive the destroyed
		// activity.
		if (filterDialog != null && filterDialog.isShowing())
			filterDialog.dismiss();
	}
}
