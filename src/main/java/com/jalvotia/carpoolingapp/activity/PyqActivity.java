/*
 * Shows two scrolling feeds of posts in tabs, the first requested with distance=true and the
 * second with distance=false, both from /GetPyq through loadPyqList. The response handler is built
 * with that flag and page. The post lists, notice list, chosen tab and messageHandler are static,
 * so they outlive this activity and are shared with the adapters, the notice screen and other
 * handlers. The radio tabs swap the lists with animations, and pull-to-load listeners page
 * further. Taps outside an input hide the keyboard and close the reply bar. sendReply posts a
 * reply using the position fields set beforehand.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ralvotro.multiphotopicker.view.PublishActivity;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter2;
import com.jalvotia.carpoolingapp.bean.NoticePyqMsg;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.bean.PyqLocationHolder;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;
import com.jalvotia.carpoolingapp.view.FilterDialog;
import com.jalvotia.carpoolingapp.view.MessageProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class PyqActivity extends Activity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	String userTel, userNickname;
	XListView secondListView, firstListView;
	Button filterButton; 
	RadioButton secondTabRadio, firstTabRadio;

	protected PyqListAdapter carpoolAdapter;// 第一个界面，拼车动态
	protected PyqListAdapter2 pyqAdapter;// 第二个界面，朋友圈
	/**
	 * Static, so loaded posts survive a new instance of this screen; initViews only builds an
	 * adapter when the list already holds items.
	 */
	static List<PyqLocationHolder> carpoolPosts = new ArrayList<PyqLocationHolder>();// 拼车动态
	static List<PyPyq> pyqPosts = new ArrayList<PyPyq>();// 朋友圈的动态

	MessageProgressDialog loadingDialog;
	FilterDialog filterDialog;// 筛选对话框
	/**
	 * Extra filter value, added as selectedField to every feed request only when it is non-empty.
	 */
	static String selectedField;// 筛选选项

	/**
	 * Refreshed from the display metrics on each onResume.
	 */
	public static int screenWidth;// 屏幕的宽度
	/**
	 * Created in onCreate and handed to both adapters; PyqNoticeListActivity also posts to it, so
	 * it always points at the newest instance.
	 */
	public static Handler messageHandler;

	/**
	 * 回复layout
	 */
	LinearLayout replyLayout;
	EditText replyInput;
	Button replySendButton;
	/**
	 * True while the reply bar is open; the back key and outside taps close the bar only in this
	 * state.
	 */
	boolean isReplying;
	public static int replyIndex = 0;
	private static int unusedCounter = 0;
	int replyLayoutHeight;
	TextView backText;// 返回
	ImageView headerIcon, publishButton;// 头像、发布按钮

	public static int replySubIndex = -1;
	public static List<NoticePyqMsg> noticeMessages = new ArrayList<NoticePyqMsg>();// 通知消息
	static int pageSwitch = 0;

	/**
	 * Static, so initViews restores the last chosen tab when the screen is created again.
	 */
	public static boolean firstTabSelected = true;// 页面初始的时候，第一个界面选中
	Context context;
	/**
	 * 回复的时候需要设置
	 */
	int position, subposition;
	/**
	 * Guards onCheckedChanged so that each tab switch runs only once.
	 */
	int currentTab = 1;// 1 为第一个界面，2 为第二个界面
	List<String> unreadIds = new ArrayList<String>();
	private ArrayList<String> pendingNames = new ArrayList<String>();
	private int unusedOffset = 0;
	/**
	 * Page counters per feed; 0 means the first page, which sends pagenum instead of a last-post
	 * id.
	 */
	int carpoolPage = 0, pyqPage = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		context = this;
		setContentView(R.layout.pyqactivity);

		SharedPreferences sp = MyApplication.getInstance().prefs;
		userTel = sp.getString("usertel", "");
		userNickname = sp.getString("usernickname", "");

		// Must exist before initViews, which passes it to both adapters.
		messageHandler = new PyqMessageHandler2(PyqActivity.this);
		initViews();

		loadingDialog = new MessageProgressDialog(PyqActivity.this, "");
		loadingDialog.setCanceledOnTouchOutside(false);
		// Shown before both requests start.
		loadingDialog.show();
		// Both feeds are requested at once, the first with flag true and the second with flag
		// false.
		loadPyqList("all", true, carpoolPage);
		loadPyqList("all", false, pyqPage);
 
		Log.e("HttpUtil.sendPost", "onCreate");
	}

	/**
	 * Set in onResume and cleared in onStop.
	 */
	boolean isResumed = false;

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.e("HttpUtil.sendPost", "onResume");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads both feeds with the current page counters when the activity is brought back with
		// a new intent.
		loadPyqList("all", true, carpoolPage);
		loadPyqList("all", false, pyqPage);
	}

	private void initViews() {
		// Parses each JSON string in FragmentBottomTabPager.contactNames into a notice and appends
		// it to the shared static list.
		for (String item : FragmentBottomTabPager.contactNames) {
			NoticePyqMsg notice = JSON.parseObject(item, NoticePyqMsg.class);
			noticeMessages.add(notice);
		}
		noticeBadge = (TextView) findViewById(R.id.mNotice_Badge);
		noticeBadge.setOnClickListener(this);
		// The badge is shown only when the starting intent carries a positive number extra.
		int number = getIntent().getIntExtra("number", 0);
		if (number > 0) {
			noticeBadge.setVisibility(View.VISIBLE);
		}

		/**
		 * 回复的样式 start
		 */
		replyLayout = (LinearLayout) findViewById(R.id.reply_layout);
		replyInput = (EditText) findViewById(R.id.reply_input);
		replySendButton = (Button) findViewById(R.id.reply_send_button);
		/**
		 * end
		 */

		headerIcon = (ImageView) findViewById(R.id.header_icon);
		publishButton = (ImageView) findViewById(R.id.publish);
		backText = (TextView) findViewById(R.id.back_text);

		firstTabRadio = (RadioButton) findViewById(R.id.tabFirstRadio);
		secondTabRadio = (RadioButton) findViewById(R.id.tabSecondRadio);
		filterButton = (Button) findViewById(R.id.pyNoticeFilter);

		firstListView = (XListView) findViewById(R.id.mListView1);
		secondListView = (XListView) findViewById(R.id.mListView2);
		firstTabRadio.setOnCheckedChangeListener(this);
		secondTabRadio.setOnCheckedChangeListener(this);
		filterButton.setOnClickListener(this);
		backText.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		// Checking a radio fires onCheckedChanged. With the first tab remembered, currentTab is
		// already 1 and nothing else happens. With the second tab, the switch runs and may request
		// its feed.
		if (firstTabSelected)
			firstTabRadio.setChecked(true);
		else
			secondTabRadio.setChecked(true);

		// Pauses image loading while either list is scrolled or flung.
		secondListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		firstListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		firstListView.setPullLoadEnable(true);
		secondListView.setPullLoadEnable(true);
		firstListView.setXListViewListener(new PyqFriendPagingListener(
				PyqActivity.this));

		secondListView.setXListViewListener(new PyqPublicPagingListener(
				PyqActivity.this));

		if (carpoolPosts != null && carpoolPosts.size() > 0) {
			carpoolAdapter = new PyqListAdapter(PyqActivity.this, carpoolPosts,
					firstListView, messageHandler);
			firstListView.setAdapter(carpoolAdapter);
		}
		if (pyqPosts != null && pyqPosts.size() > 0) {
			pyqAdapter = new PyqListAdapter2(PyqActivity.this, pyqPosts,
					secondListView, messageHandler);
			secondListView.setAdapter(pyqAdapter);
		}

		// The root layout reports keyboard changes to PyqScrollListener.
		CustomRelativeLayout relativeLayout = (CustomRelativeLayout) findViewById(R.id.main);
		relativeLayout
				.setOnKeyboardChangeListener(new PyqScrollListener(PyqActivity.this));
	}
 
	TextView noticeBadge;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_text:
			onBackPressed();
			break;
		case R.id.pyNoticeFilter:// 筛选
			// Climbs getParent() to the outermost activity, so the dialog is built on the
			// top-level window when this screen is embedded in a parent activity.
			Activity tt = PyqActivity.this;
			while (tt.getParent() != null)
				tt = tt.getParent();
			filterDialog = new FilterDialog(tt, "筛选");
			filterDialog.show();
			// firstOpen is static, so the first dialog in the process saves the tab states and
			// each later dialog restores them.
			if (FilterDialog.firstOpen) {
				filterDialog.saveTabStates();
				FilterDialog.firstOpen = false;
			} else {
				filterDialog.restoreTabStates();
			}
			filterDialog.setClickListeners(new PyqToolbarClickListener(
					PyqActivity.this), R.id.ppFilterManagerButton,
					R.id.ppFilterPublisherButton);
			break;
		case R.id.mNotice_Badge:// 通知
			openedNotices = true;
			startActivity(new Intent(this, PyqNoticeListActivity.class));
			noticeBadge.setVisibility(View.GONE);
			// Clears the pending notice strings and sends code 4098 to whichever of the two
			// handlers exist; unreadIds is emptied afterwards.
			if (FragmentBottomTabPager.contactNames != null)
				FragmentBottomTabPager.contactNames.clear();
			if (FragmentBottomTabPager.messageHandler != null) {
				Message m = FragmentBottomTabPager.messageHandler
						.obtainMessage();
				m.what = 4098;
				FragmentBottomTabPager.messageHandler.sendMessage(m);
			}
			if (NotificationFragment.handler != null) {
				Message m = NotificationFragment.handler.obtainMessage();
				m.what = 4098;
				NotificationFragment.handler.sendMessage(m);
			}
			unreadIds.clear();
			break;
		case R.id.publish:// 发布
			startActivity(new Intent(this, PublishActivity.class));
			break;
		default:
			break;
		}
	}
	boolean openedNotices = false;

	@Override
	public void onBackPressed() {
		// Dismisses an open filter dialog before the activity goes back.
		if (filterDialog != null && filterDialog.isShowing()) {
			filterDialog.dismiss();
		}
		super.onBackPressed();
	}

	/**
	 * Treats both lists the same way whatever tab is shown, and stamps each list's refresh time
	 * with the text 刚刚.
	 */
	final void refreshLists() {
		secondListView.a();
		secondListView.b();
		secondListView
				.setRefreshTime("刚刚");
		firstListView.a();
		firstListView.b();
		firstListView
				.setRefreshTime("刚刚");
	}

	/**
	 * The parameter selectedField is sent as flag; it is separate from the static field of the
	 * same name. The boolean flag picks the feed: true uses carpoolPosts and false uses pyqPosts.
	 */
	final void loadPyqList(String selectedField, boolean flag, int tempPage) {
		RequestParams params = new RequestParams();
		params.put("tel", userTel);
		params.put("flag", selectedField);
		if (!TextUtils.isEmpty(PyqActivity.selectedField)) {
			params.put("selectedField", PyqActivity.selectedField);
		}
		// Page 0 sends pagenum. A later page instead sends the id of the last loaded post as
		// pyqid: for example, pyqPage 2 with 20 posts loaded sends the id of pyqPosts.get(19). A
		// later page with an empty list sends neither value.
		if (tempPage == 0) {
			params.put("pagenum", tempPage);
		}
		params.put("distance", Boolean.valueOf(flag));
		if (!flag && pyqPosts.size() >= 1 && tempPage != 0) {
			params.put("pyqid", pyqPosts.get(pyqPosts.size() - 1).getId());
		} else if (flag && carpoolPosts.size() >= 1 && tempPage != 0) {
			params.put("pyqid", carpoolPosts.get(carpoolPosts.size() - 1)
					.getPyq().getId());
		}
		// Falls back to fixed coordinates and an empty city code when the preferences hold none.
		params.put(
				"logitude",
				MyApplication.getInstance().prefs.getString("logitude",
						"115.471619"));
		params.put("latitude", MyApplication.getInstance().prefs.getString(
				"latitude", "35.247164"));
		params.put("cityCode", MyApplication.getInstance().prefs.getString(
				"cityCode", ""));
		ServerApi.post("/GetPyq",
				params,
				new PyqListResponseHandler2(PyqActivity.this, flag, tempPage));
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		switch (arg0.getId()) {
		case R.id.tabFirstRadio:
			// Acts only when arriving from the second tab and the radio is checked, so the
			// unchecked event of the other radio does nothing.
			if (currentTab == 2 && arg0.isChecked()) {
				firstTabSelected = true;

				secondListView.setVisibility(View.GONE);
				Animation animation1 = AnimationUtils.loadAnimation(this,
						R.anim.e);
				secondListView.setAnimation(animation1);
				firstListView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.b);
				firstListView.setAnimation(animation);

				currentTab = 1;
				// Fetches page 0 only when the list is still empty; otherwise the loaded posts are
				// kept as they are.
				if (carpoolPosts.size() < 1) {
					carpoolPage = 0;
					loadPyqList("all", true, carpoolPage);
				}
			}
			break;
		case R.id.tabSecondRadio:
			if (currentTab == 1 && arg0.isChecked()) {
				firstTabSelected = false;
				firstListView.setVisibility(View.GONE);
				Animation animation1 = AnimationUtils.loadAnimation(this,
						R.anim.d);
				firstListView.setAnimation(animation1);

				secondListView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.c);
				secondListView.setAnimation(animation);

				currentTab = 2;
				if (pyqPosts.size() < 1) {
					pyqPage = 0;
					loadPyqList("all", false, pyqPage);
				}
			}
			break;
		}
	}

	/**
	 * 松开返回键时：正在回复则关闭回复框，否则返回
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (isReplying) {
				isReplying = false;
				replyLayout.setVisibility(View.GONE);
				replyInput.setText("");
			} else {
				onBackPressed();
			}
			// Consuming the UP event keeps the default back handling from running a second time;
			// the DOWN event still reaches super.
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the keyboard using the window token of the activity's focused view.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked, and the event is always passed on so the touched
		// view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				hideInputMethod(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 只比较纵向位置：触点不在输入框的上下范围内即视为点在外面
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int left[] = new int[2];

			// Example: an input at top 100 with height 50 treats a rawY strictly between 100 and
			// 150 as inside, while 100 and 150 themselves count as outside. A focused view that is
			// not an EditText, or no focus at all, never counts as outside.
			v.getLocationInWindow(left);
			int top = left[1];
			int bottom = top + v.getHeight();
			int right = left[0] + v.getWidth();
			if (event.getRawY() > top && event.getRawY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Does nothing without a token; otherwise it hides the keyboard and also closes and clears an
	 * open reply bar.
	 */
	private void hideInputMethod(IBinder windowToken) {
		if (windowToken != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken,
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (isReplying) {
				isReplying = false;
				replyLayout.setVisibility(View.GONE);
				replyInput.setText("");
			}
		}
	}

	/**
	 * Posts to /PublishPyqReply with the sender's icon and sex read from preferences (sex defaults
	 * to 1) plus the position fields. The response handler is given the same reply fields.
	 */
	final void sendReply(String tel, String to_tel, String name,
			String to_name, String content, int pyid, int distance) {
		RequestParams params = new RequestParams();
		params.put("from_tel", tel);
		params.put("to_tel", to_tel);
		params.put("from_name", name);
		params.put("to_name", to_name);
		params.put("distance", distance);
		params.put("icon", MyApplication.getInstance().prefs.getString("icon",
				null));
		params.put("content", content);
		params.put("pyq_id", pyid);
		params.put("sex", MyApplication.getInstance().prefs.getInt("xb", 1));
		params.put("position", position);
		params.put("subposition", subposition);

		ServerApi.post("/PublishPyqReply", params, new ReplyResponseHandler2(
				this, tel, to_tel, name, to_name, content, pyid));
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
		ServerApi.initClient();
	}
}
