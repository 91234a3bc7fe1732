/*
 * Hosts a three-tab area nested inside this fragment: a FragmentTabHost shows MessageFragment,
 * FriendlistFragment or PylistFragment, and a RadioGroup switches between them. A button opens
 * ChooseAddctivity. onCreate stores the activity and builds a RecentDaoImpl. onCreateView inflates
 * the layout, runs initView to build the tabs, restores the selected tab from the saved "tab"
 * string, and then wires the button.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.chat.RecentChatDao;
import com.jalvotia.carpoolingapp.chat.RecentDaoImpl;
import android.support.v4.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;

public class NewFragment2 extends Fragment {
	private Activity mContext;
	private FragmentTabHost mTabHost;
	private RadioGroup mTabRg;
	/** 包含每个fragment的数组 */
	@SuppressWarnings("unchecked")
	private final Class[] fragments = new Class[] { MessageFragment.class, FriendlistFragment.class,PylistFragment.class};
	ListView lv_friend;

	private long mExitTime;
	Button btn_add_friend;

	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	HashMap<String, Object> map = new HashMap<String, Object>();
	RecentChatDao recentDao; // 最近聊天大表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		recentDao = new RecentDaoImpl(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.new_frgment2, container,
				false);
		// 初始化Tabhpst
		initView(parentView);
		// This runs after initView because mTabHost is only assigned there. Tab tags are the index
		// strings "0", "1" and "2", so a saved value of "1" selects FriendlistFragment.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		btn_add_friend = (Button) parentView.findViewById(R.id.btn_add_friend);
		btn_add_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						ChooseAddctivity.class);
				startActivity(intent);
			}
		});

		return parentView;
	}

	private void initView(View view) {
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		/** 取消TabHost的缓存 */
		mTabHost.setDrawingCacheEnabled(false);
		// setup must run before any addTab. The child fragment manager keeps the tab fragments
		// nested in this fragment, and their content is placed in R.id.realtabcontent.
		mTabHost.setup(mContext, getChildFragmentManager(), R.id.realtabcontent);// 设置对应的显示内容Id
		mTabRg = (RadioGroup) view.findViewById(R.id.tab_rg_menu);
		// The order of the fragments array fixes each tab's index. The tag and the indicator are
		// both that index as a string, so the third entry gets tag "2".
		int count = fragments.length;
		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
			// 将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragments[i], null);
		}
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Radio ids map to tab indexes: tab_rb_1 to 0, tab_rb_2 to 1 and tab_rb_3 to 2,
				// which matches the fragments array order. Any other id leaves the current tab as
				// it is.
				switch (id) {
				case R.id.tab_rb_1:
					mTabHost.setCurrentTab(0);

					break;
				case R.id.tab_rb_3:
					mTabHost.setCurrentTab(2);
					break;
				case R.id.tab_rb_2:
					mTabHost.setCurrentTab(1);
					break;
				default:
					break;
				}
			}
		});
	}

}
