/*
 * Searches for other users by phone number or by nickname, with the mode set by the "type" intent
 * extra ("phone" or "nickname"). The search button validates the trimmed input for the current
 * mode and shows a progress dialog. It then posts to /SearchFriends with exactly one of fNickname
 * or fTel filled and the other null. UserSearchResponseHandler receives the reply, and
 * SearchTextWatcher observes the edit box.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import java.util.List;

public class SercherOnlineActivity extends Activity implements View.OnClickListener{

	Button clearButton;
	private TextView backView;
	ListView resultList;
	private Button searchButton;
	private EditText searchEdit;
	List<PyUser> users;	
	Context context;
	private Handler handler;
	private DisplayImageOptions imageOptions;
	String searchType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		context = this;
		setContentView(R.layout.activity_search);
		handler = new Handler();
		bindViews();
		// Image display options that cache loaded images both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
        .cacheOnDisk(true)
        .build();
	}

	private void bindViews() {
		resultList = (ListView) findViewById(R.id.lv_result);
		clearButton = (Button) findViewById(R.id.btn_clear);
		backView = (TextView) findViewById(R.id.tv_back);
		searchButton = (Button) findViewById(R.id.btn_search);
		clearButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search);
        // The mode is read once here. A missing or unknown type keeps the layout's own hint and
        // makes the search button do nothing.
        searchType = getIntent().getStringExtra("type");
        if(searchType!=null && searchType.equals("phone")) {
        	searchEdit.setHint("输入手机号");
        }else if(searchType!=null && searchType.equals("nickname")) {
        	searchEdit.setHint("输入昵称");
        }
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			searchEdit.setText("");
			break;
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_search:
			// The input is trimmed, so a query of only spaces counts as empty in nickname mode.
			String searchContent = searchEdit.getText().toString().trim();
			if(searchType!=null && searchType.equals("phone")) {			
				// Phone mode runs the query only when CommonUtil accepts the number; otherwise it
				// shows an error toast.
				if(CommonUtil.getInstance().isValidPhone(searchContent)){
					CommonUtil.showProgressDialog(this, "");
					searchFriends(null, searchContent);
				}else {
					CommonUtil.showToast(this, "手机号码错误，请重新输入!");
				}
			}else if(searchType!=null && searchType.equals("nickname")) {
			if(!TextUtils.isEmpty(searchContent)){
				CommonUtil.showProgressDialog(this, "");
				// Nickname mode passes null for the phone number, mirroring the phone branch
				// above.
				searchFriends(searchContent,null);
			}else {
				CommonUtil.showToast(this, "搜索内容不能为空!");
			}
			}
			break;
		}
	}

	/**
	 * 搜索好友信息
	 * @param nickname  按昵称查询时的昵称，否则为null
	 * @param phone  按手机号查询时的手机号，否则为null
	 */
	private void searchFriends(String nickname, String phone) {
		String userTel = MyApplication.getInstance().prefs.getString("usertel", "");
		RequestParams params = new RequestParams();
		params.put("myTel",userTel);
		// One of these two values is always null, depending on which branch of onClick made the
		// call.
		params.put("fNickname",nickname);
		params.put("fTel",phone);
		ServerApi.post("/SearchFriends", params, new UserSearchResponseHandler(this));
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    ServerApi.initClient();
	}
}
