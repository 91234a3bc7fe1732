/*
 * Shows nearby users either on an AMap map or in a list, switched with a 3D flip of the container,
 * and lets the user filter them. One NearbyMapController is built over both the map and the list
 * adapter, so the two views share a data source, and it receives the filter choices. Lifecycle
 * callbacks are forwarded to MapView. The starting mode comes from the pref
 * "user_hobby_hclb_or_dt". There are two filters: TabFilterDialog from the filter button, and a
 * checkbox popup from the title image whose confirm button reloads users by the checked ids.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.CheckBoxListAdapter;
import com.jalvotia.carpoolingapp.adapter.UserListAdapter;
import com.jalvotia.carpoolingapp.map.NearbyMapController;
import com.jalvotia.carpoolingapp.util.Rotate3dAnimation;
import com.jalvotia.carpoolingapp.view.TabFilterDialog;

import java.util.Iterator;
import java.util.Map;

import me.maxwin.view.XListView;

public class PersonInMapActivity extends Activity implements View.OnClickListener {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private ImageButton backButton,filterButton;
	TextView rotateText,mapSwitchText;
	private MapView mapView;
	private Bundle savedState;
	
	NearbyMapController mapOverlay;
	UserListAdapter listAdapter;
	CheckBoxListAdapter popupAdapter;
	View container;
	/**
	 * True while the map is showing, false in list mode.
	 */
	boolean listMode = true;  // 是否为地图模式
	Context context;
	private XListView listView;

		
	private Activity activity;
	TabFilterDialog filterDialog;
	
	/**
	 * Replaced on each onCreate, so it refers to the latest instance.
	 */
	public static Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		activity = this;
		context = this;
		savedState = savedInstanceState;
		setContentView(R.layout.nearby_person_page);
		prefs = MyApplication.getInstance().prefs;
		prefsEditor = prefs.edit();
	

		filterDialog = TabFilterDialog.getInstance(this,"筛选");

	

		initViews();
	}
	
	/**
	 * 加载页面
	 */
	
	private void initViews() {
		title_txt = (ImageView) findViewById(R.id.body_title_txt);  
		title_txt.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.user_list);
		// Pull-to-refresh and load-more are both off; the list is filled through the adapter that
		// is shared with the map controller.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		
		rotateText = (TextView)findViewById(R.id.model_btn);
		titleText = (TextView)findViewById(R.id.common_page_title);
		mapView = (MapView) findViewById(R.id.map);   
		// Same view as rotateText, so both fields and both listener registrations refer to one
		// button.
		mapSwitchText = (TextView)findViewById(R.id.model_btn);
		filterButton = (ImageButton)findViewById(R.id.model_filter_view);
		
		backButton = (ImageButton)findViewById(R.id.common_page_back);

		
		// MapView must receive onCreate with the saved state before initAdapter calls getMap.
		mapView.onCreate(savedState);
		rotateText.setOnClickListener(this);
		
		// Must run after backButton, filterButton and mapSwitchText are found, since it sets their
		// listeners.
		initAdapter();
			
		handler = new RoleTextHandler(this);
			
		container = findViewById(R.id.fl_container);
		String mapSwitch=prefs.getString("user_hobby_hclb_or_dt", "dt");		
		// "lb" opens in list mode; the default "dt", or any other value, opens the map.
		if("lb".equals(mapSwitch)){
			container.findViewById(R.id.ll_map).setVisibility(View.GONE);
			container.findViewById(R.id.ll_listmode_frame).setVisibility(View.VISIBLE);
			listMode=false;
			mapSwitchText.setText("地图");
		}else{
			container.findViewById(R.id.ll_listmode_frame).setVisibility(View.GONE);
			container.findViewById(R.id.ll_map).setVisibility(View.VISIBLE);
			listMode=true;
			mapSwitchText.setText("好车列表");
		}
	}
	private void initAdapter()
	{
		listAdapter = new UserListAdapter(context);
		listView.setAdapter(listAdapter);

		mapOverlay = new NearbyMapController(mapView.getMap(), activity, null, 1, listAdapter);
		int residLocationIconId=R.drawable.motorcade_location_icon_background;
		mapOverlay.setLocationIcon(residLocationIconId);
		
		backButton.setOnClickListener(this);
		mapSwitchText.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		listView.setOnItemClickListener(new NearbyUserClickListener(this));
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
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds the controller's map service before the map is destroyed, then drops the
		// reference.
		mapOverlay.unbindMapService();
		mapView.onDestroy();
		mapOverlay = null;
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_page_back:
			onBackPressed();
			break;
		case R.id.model_btn:   // 地图或者列表模式的切换
			// Turns the container from 0° to 90°; FlipAnimationEndListener gets id 0 when the turn
			// ends.
			rotateContainer(0,  0f,  +90f);
			break;
		case R.id.model_filter_view:  // 显示筛选对话框
			// Closes the checkbox popup first, so only one filter UI is open; the title branch
			// below does the reverse.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			filterDialog.show();
			// If the static enabled flag is set, the current tab states are saved and the flag is
			// cleared; otherwise the saved states are restored.
			if(TabFilterDialog.enabled){				
				 filterDialog.saveTabStates();
				 TabFilterDialog.enabled=false;
			}else{
				filterDialog.restoreTabStates();
			}
			
			filterDialog.setClickListeners(new PersonInMapDialogClickListener(this),R.id.btn_enable, R.id.btn_dismiss);	           
			break;
		case R.id.select_all_button:
			// The label shows the next action: after selecting all it reads "取消全选", and after
			// clearing it reads "全选".
			if (allSelected == true) {
				this.selectAllButton.setText("全选");
			} else {
				this.selectAllButton.setText("取消全选");
			}
			this.popupAdapter.setAllChecked(!allSelected);
			popupAdapter.notifyDataSetInvalidated();
			allSelected = !allSelected;
			break;
		case R.id.btn_enable:
			// Joins the checked keys, each followed by ";", in the map's iteration order. For
			// example, checked keys 1 and 3 give "1;3;", and nothing checked gives "".
			Iterator<Map.Entry<Integer, Boolean>> iter = this.popupAdapter.getCheckedStates().entrySet().iterator();
			StringBuffer buffer = new StringBuffer();
			while (iter.hasNext()) {
				Map.Entry<Integer, Boolean> entry = iter.next();
				entry.getKey();
				entry.getValue();
				if (entry.getValue() == true) {
					buffer.append(entry.getKey()+";");
				}
			}
			selectedIds = buffer.toString();
			mapOverlay.setSexFilter(selectedIds);
			mapOverlay.loadNearbyUsers(filterKeyword, selectedIds);
			this.popupWindow.dismiss();
			break;
		case R.id.body_title_txt: 
			 	 if (filterDialog != null && filterDialog.isShowing()) {
					filterDialog.cancel();
				}
			showFilterPopup(activity,v);
			break;
		}
	}
			
		
	@Override
	public void onBackPressed() {
		finish();	
	}
	String filterKeyword;
	String selectedIds;
	private Button selectAllButton;
	private boolean allSelected = false;
	private PopupWindow popupWindow;
	private TextView titleText;
	private ImageView title_txt;	
	/**
	 * Builds a new view and a new CheckBoxListAdapter on each call, so the popup opens with fresh
	 * checkbox state.
	 */
	private void showFilterPopup(Context context, View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.map_filter_popup_view, null);
		ListView list = (ListView) popupView.findViewById(R.id.nm_popup_listview);
		popupAdapter = new CheckBoxListAdapter(context);
		list.setAdapter(popupAdapter);

		selectAllButton = (Button) popupView.findViewById(R.id.select_all_button);
		selectAllButton.setOnClickListener(this);
		Button confirmButton = (Button) popupView.findViewById(R.id.btn_enable);
		confirmButton.setOnClickListener(this);
		// Full width and three quarters of the screen height, e.g. 1440 for a 1920 screen.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, FragmentBottomTabPager.screenHeight * 3 / 4, false);
		popupWindow.setFocusable(true);
		// A background drawable plus focusability lets outside touches and Back dismiss a
		// PopupWindow.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.showAsDropDown(parent);
	}
	
	private void rotateContainer(int id, float fromDegress, float endDegress) {
		// Pivots on the container's centre at depth 310, runs for 500 ms and speeds up as it goes;
		// fillAfter false means the container is not left at the end angle.
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;

		Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegress, endDegress, centerX, centerY, 310.0f, false);
		rotation.setDuration(500);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());

		rotation.setAnimationListener(new FlipAnimationEndListener(this, id, true));
		container.startAnimation(rotation);
	}
}
