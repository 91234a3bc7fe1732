/*
 * Menu for choosing how to look for new contacts. Searching by phone number and by nickname both
 * open SercherOnlineActivity, telling them apart with a "type" extra, while the nearby option
 * opens ContactListActivity with a title extra. Leaving through either the back view or the
 * hardware back key starts FragmentBottomTabPager and closes this screen.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 	添加好友--》搜索的方式的选择 
 */

public class ChooseAddctivity extends Activity implements View.OnClickListener{

	TextView backView;
	TextView phoneSearchView,nicknameSearchView,nearbyView;
	ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> params = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_contact);
		initViews();
		MyApplication.activities.add(this);
	}

	private void initViews() {
		phoneSearchView = (TextView) findViewById(R.id.search_by_phonenumber);
		phoneSearchView.setOnClickListener(this);
		
		nicknameSearchView = (TextView) findViewById(R.id.search_by_nickname);
		
		nearbyView = (TextView) findViewById(R.id.search_surrounded_users);

		nicknameSearchView.setOnClickListener(this);
		nearbyView.setOnClickListener(this);
		
		backView = (TextView) findViewById(R.id.back);
		backView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// finish() only marks the activity to close, so the start below still runs.
			finish();
			Intent intent = new Intent(ChooseAddctivity.this,FragmentBottomTabPager.class);
			startActivity(intent);
			break;
		case R.id.search_by_phonenumber:
			Intent searchPhone = new Intent(this,SercherOnlineActivity.class);
			// The "type" extra is the only thing that differs between the two search entries.
			searchPhone.putExtra("type", "phone");
			startActivity(searchPhone);
			break;
		case R.id.search_by_nickname:
			Intent searchnicket = new Intent(this,SercherOnlineActivity.class);
			searchnicket.putExtra("type", "nickname");
			startActivity(searchnicket);
			break;
		case R.id.search_surrounded_users:
			// The nearby list reuses ContactListActivity and passes only the title shown on it.
			Intent nearby = new Intent(this,ContactListActivity.class);
			nearby.putExtra("title", "附近的人");
			startActivity(nearby);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ChooseAddctivity.this,FragmentBottomTabPager.class);
		startActivity(intent);
		finish();
	}


	
}
