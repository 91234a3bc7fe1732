/*
 * Map home tab: hosts an AMap MapView, creates it with the Bundle saved in onCreate, and passes on
 * resume, pause, save and destroy. Its static handler lets other classes switch the title between
 * the passenger and driver texts, and a title tap asks the host activity to show its role dialog.
 * The two buttons open the route search and route publish screens.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.map.AMapProxy;

public class Fragment1 extends Fragment implements View.OnClickListener {
	private ImageButton search, publish;
	private TextView title;// 标题
	private MapView mapView;
	/**
	 * Static so that other classes can post to it; it is null before the view is created and after
	 * onDestroy, so senders must check it.
	 */
	public static Handler mhandler;
	private AMapProxy amapProxy;
	private Activity activity;
	private Bundle savedInstanceState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Kept because onCreateView hands this Bundle to mapView.onCreate.
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup parentView = (ViewGroup) inflater.inflate(R.layout.fragment1, null);
		title = (TextView) parentView.findViewById(R.id.titlebar_title);
		mapView = (MapView) parentView.findViewById(R.id.hitch_hike_car_map);
		search = (ImageButton) parentView.findViewById(R.id.search_route);
		publish = (ImageButton) parentView.findViewById(R.id.publish_route);

		// Must run before init, which calls mapView.getMap.
		mapView.onCreate(this.savedInstanceState);// 此方法必须调用
		title.setOnClickListener(this);
		init();
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 0 shows the passenger title, and any other value shows the driver title.
				if (msg.what == 0) {
					title.setText("我是乘客");
				} else {
					title.setText("我是车主");
				}
			}
		};
		return parentView;
	}

	private void init() {
		amapProxy = new AMapProxy(mapView.getMap(), activity, null, AMapProxy.LEVEL_NO_CAMERA_CHANGE_LISTENER, null);
		amapProxy.setLocationIcon(R.drawable.my_position);
		search.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mhandler != null) {
			// Drops pending messages and clears the static reference, so later senders see null
			// rather than this destroyed view.
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
		// The proxy is destroyed before the map view it wraps.
		amapProxy.onDestroy();
		mapView.onDestroy();
		amapProxy = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_title:
			((FragmentBottomTabPager) activity).showRoleDialog();
			break;
		case R.id.search_route:
			// 调到搜索页面
			Intent intent = new Intent(activity, RouteListActivity.class);
			startActivity(intent);
			break;
		case R.id.publish_route:
			// 发布路线
			Intent intent2 = new Intent(activity, PublicRouteActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
