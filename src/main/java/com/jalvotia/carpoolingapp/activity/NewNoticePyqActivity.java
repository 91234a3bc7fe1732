/*
 * Shows one friend-circle post loaded by id from the server and lets the user reply to it.
 * onCreate reads the user's tel and nickname, then the extras (distance, pyqId, type). It creates
 * the static NoticeHandler, initializes the views and posts to /GetPyqById, whose reply goes to
 * PyqLoadCallback. showPyq adds a loaded post to the list through PyqListAdapter2 and, when the
 * extras carry a positive "type", forwards them to the handler as message 4096. The reply box
 * follows replyMode, and publishReply posts to /PublishPyqReply with the reply, distance, icon,
 * sex, position and lastReplyIndex.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter2;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class NewNoticePyqActivity extends Activity implements View.OnClickListener {

	// 声明界面组件
	XListView listView;
	private TextView backButton;
	LinearLayout replyBox;
	EditText replyInput;
	Button sendButton;
	Context context;

	/**
	 * position and lastReplyIndex are sent by publishReply as "position" and "subposition".
	 */
	int sizeHint, position, lastReplyIndex;

	boolean replyMode;

	// 评论获取内容
	public static int replyIndex = 0;
	public static int replySubIndex = -1;
	private ArrayList<String> tagList = new ArrayList<String>();

	private Bundle params;
	private int distance;

	// PYQ评论列表相关信息参数
	private static int pageOffset = 0;
	private int pageIndex = 0;
	private int pageStart = 0;
	private int pageSize = 10;
	private int refreshCount = 0;
	/**
	 * Static, so every instance shares it and the latest onCreate replaces it.
	 */
	public static Handler handler;
	protected PyqListAdapter2 pyqAdapter = null;
	/**
	 * Cleared in onCreate; showPyq appends to it.
	 */
	List<PyPyq> pyqList = new ArrayList<PyPyq>();

	int pageNumber = 1;

	// 用户信息记录
	String userTel, userNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		this.context = this;
		setContentView(R.layout.new_comment_detail_activity);
		// 从预加载初始化文件中获取用户账户、昵称信息
		SharedPreferences shp = MyApplication.getInstance().prefs;
		userTel = shp.getString("usertel", "");
		userNickname = shp.getString("usernickname", "");
		// getExtras() must be non-null; a missing "distance" reads as 0.
		this.params = getIntent().getExtras();
		distance = this.params.getInt("distance");
		pyqList.clear();
		// Created before initViews and before any showPyq call, which hands it to the adapter.
		handler = new NoticeHandler(this);
		// 初始化界面组件以及评论列表
		initViews();
		// 获取传输评论对象
		int id = params.getInt("pyqId", 0);
		// 根据pyqId进行查询
		loadPyq(id);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 显示拼友圈信息
	 * 
	 * @param pyq
	 */
	void showPyq(PyPyq pyq) {
		if (pyq != null) {
			// Index of the last reply: 3 replies give 2, none gives -1. This replaces the value
			// initViews set.
			lastReplyIndex = pyq.getReplyList().size() - 1;
			// The post is appended and a new adapter is built on each call, so a second call shows
			// two items.
			pyqList.add(pyq);
			pyqAdapter = new PyqListAdapter2(this, pyqList, listView, handler);
			listView.setAdapter(pyqAdapter);
			// The whole extras bundle travels as the message data; NoticeHandler decides what to
			// do with it.
			if (params != null && params.getInt("type", 0) > 0) {
				Message msg = handler.obtainMessage();
				msg.what = 4096;
				msg.setData(params);
				msg.sendToTarget();
			}
		}
	}

	private void initViews() {
		// 初始化界面组件
		Log.e("HttpUtil.sendPost", "initView");
		replyBox = (LinearLayout) findViewById(R.id.reply_box);
		replyInput = (EditText) findViewById(R.id.txt_reply_content);
		sendButton = (Button) findViewById(R.id.btn_send_reply);
		backButton = (TextView) findViewById(R.id.tv_return);
		listView = (XListView) findViewById(R.id.lv_comment_details);
		// Pull-to-refresh and load-more are off, since only the single loaded post is shown.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		backButton.setOnClickListener(this);

		// initViews runs before any post is loaded, so lastReplyIndex is still 0 here and becomes
		// -1 until showPyq sets it.
		if (lastReplyIndex == 0) {
			lastReplyIndex = -1;
		} else {
			lastReplyIndex--;
		}

		// 监听软键盘的弹出与收起
		CustomRelativeLayout customLayout = (CustomRelativeLayout) findViewById(R.id.root_layout);
		customLayout.setOnKeyboardChangeListener(new ListScrollListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_return:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// 获取物理回键监听事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// The first back release closes an open reply box and clears its text; a release with
			// no box open finishes the activity.
			if (replyMode) {
				replyMode = false;
				replyBox.setVisibility(View.GONE);
				replyInput.setText("");
			} else {
				this.finish();
			}
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/*
	 * 隐藏页面的输入面板
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A view in the activity must hold focus, since its window token is used.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				0);
	}

	/**
	 * 获取屏幕事件，使其能够隐藏回复框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and every event still reaches super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideInputAndReset(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOutsideEditText(View v, MotionEvent ev) {
		boolean result = false;
		// Only a focused EditText counts, and only vertically: a touch whose raw Y lies strictly
		// between the field's top and bottom is inside whatever its X.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0],
			top = l[1],
			bottom = top + v.getHeight(),
			right = left + v.getWidth();
			if (ev.getRawY() > top && ev.getRawY() < bottom) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 隐藏输入键盘以及恢复评论输入默认值
	 * 
	 * @param token
	 *            界面焦点信息
	 */
	private void hideInputAndReset(IBinder token) {
		// With a null token, neither the keyboard nor the reply box is touched.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			if (replyMode) {
				replyMode = false;
				replyBox.setVisibility(View.GONE);
				replyInput.setText("");
			}
		}
	}

	/**
	 * 评论回复发布
	 * 
	 * @param from_tel
	 *            发送方电话
	 * @param to_tel
	 *            接收方电话
	 * @param from_name
	 *            发送方名称
	 * @param to_name
	 *            接收方名称
	 * @param content
	 *            评论内容
	 * @param pyqId
	 *            拼友圈ID
	 */
	final void publishReply(String from_tel, String to_tel, String from_name,
			String to_name, String content, int pyqId) {
		RequestParams params = new RequestParams();
		params.put("from_tel", from_tel);
		params.put("to_tel", to_tel);
		params.put("from_name", from_name);
		params.put("to_name", to_name);
		params.put("distance", distance);
		// The stored icon is sent with a null default, and sex defaults to 1 when "xb" is absent.
		params.put("icon",
				MyApplication.getInstance().prefs.getString("icon", null));
		params.put("content", content);
		params.put("pyq_id", pyqId);
		params.put("sex", MyApplication.getInstance().prefs.getInt("xb", 1));
		// position comes from the field, and subposition is the current lastReplyIndex, -1 when
		// the post has no replies.
		params.put("position", position);
		params.put("subposition", lastReplyIndex);
		// The callback receives the same values as the request.
		ServerApi.post("/PublishPyqReply", params, new ReplyCallback(this,
				from_tel, to_tel, from_name, to_name, content, pyqId));
	}

	/**
	 * 通过指定pyqId来加载拼友圈的内容
	 */
	private void loadPyq(int pyqId) {
		// The post id is sent with the user's tel; PyqLoadCallback handles the reply.
		RequestParams params = new RequestParams();
		params.put("pyqId", pyqId);
		params.put("myTel", userTel);
		ServerApi.post("/GetPyqById", params, new PyqLoadCallback(this));
	}
}
