/*
 * Friend-list tab: inflates its layout and fills listData with four fixed sample rows, each a map
 * of name, message and time. The add-friend button gets a click listener with no body.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment2 extends Fragment {
	ListView lv_friend;
	Button btn_add_friend;
	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * The first row uses this initial map; initData replaces it with a new map before each later
	 * row, so no two rows share one map.
	 */
	HashMap<String, Object> map = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.activity_laiwang, container, false);
		initData();
		btn_add_friend = (Button) parentView.findViewById(R.id.btn_add_friend);
		lv_friend = (ListView) parentView.findViewById(R.id.lv_friend);
		btn_add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return parentView;
	}

	/**
	 * Runs on every onCreateView and appends to the same listData field.
	 */
	private void initData() {
		map.put("name", "用户a");
		map.put("message", "淡定不");
		map.put("time", "三天前");
		listData.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "用户b");
		map.put("message", "好冷啊");
		map.put("time", "一天前");
		listData.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "用户c");
		map.put("message", "淡定不");
		map.put("time", "五分钟前");
		listData.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "用户d");
		map.put("message", "测试测试");
		map.put("time", "三天前");
		listData.add(map);
	}
}
