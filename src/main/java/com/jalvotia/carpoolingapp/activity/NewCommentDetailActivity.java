/*
 * Shows a single discussion passed as "discuss" in the intent extras, together with its replies,
 * and lets the user reply. onCreate reads the user's tel and nickname from preferences and creates
 * CommentDetailHandler. It then builds a one-item list through DiscussListAdapter, which also
 * receives the handler, and finally sends message 0 to that handler. replyMode records whether the
 * reply box is open; the back key or a touch outside the input closes it and clears the text.
 * publishReply posts a reply to /PublishReply and passes the same values to
 * SendReplyResponseHandler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.DiscussListAdapter;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class NewCommentDetailActivity extends Activity implements
		View.OnClickListener {

	// 界面控件声明
	private TextView titleView, backButton;
	LinearLayout replyBox;
	EditText replyInput;
	Button sendButton;
	ListView commentList;

	// 回复位置与状态
	int replyPosition, lastReplyIndex, replyBoxHeight;
	/**
	 * True while the reply box is open; both the back key and a touch outside the input reset it
	 * to false.
	 */
	boolean replyMode;
	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	public static int replySubIndex = -1;
	public static int replyIndex = 0;
	/**
	 * Created before initViews, because the adapter built there is given this handler.
	 */
	public Handler handler;

	// 数据适配
	protected DiscussListAdapter commentAdapter;
	List<PyDiscuss> discussList = new ArrayList<PyDiscuss>();
	PyDiscuss discuss;
	Context activityContext;

	// 用户信息
	String userTel, userNickname;

	int pageNumber = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		activityContext = this;
		setContentView(R.layout.new_comment_detail_activity);
		// 从共享文件中获取用户账户、昵称信息
		SharedPreferences shp = MyApplication.getInstance().prefs;
		userTel = shp.getString("usertel", "");
		userNickname = shp.getString("usernickname", "");
		// 获取传输评论对象
		discuss = (PyDiscuss) getIntent().getExtras().getSerializable("discuss");
		// 创建消息管理处理器
		handler = new CommentDetailHandler(this);
		// 初始化界面组件以及评论列表
		initViews();
		// Message 0 is queued on the main looper, so the handler runs it only after onCreate has
		// returned and the views are set up.
		if (discuss != null) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.sendToTarget();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		// 初始化界面组件
		titleView = (TextView) findViewById(R.id.text_nearfriends_title);
		replyBox = (LinearLayout) findViewById(R.id.reply_box);
		replyInput = (EditText) findViewById(R.id.txt_reply_content);
		sendButton = (Button) findViewById(R.id.btn_send_reply);
		backButton = (TextView) findViewById(R.id.tv_return);
		commentList = (ListView) findViewById(R.id.lv_comment_details);

		backButton.setOnClickListener(this);
		if (discuss != null) {
			// Together with the adjustment below, this gives the index of the last reply: 3
			// replies yield 2, and none yields -1.
			lastReplyIndex = discuss.getReplyList().size();
			// getEvaluate() must be non-null; "1" titles the screen as positive and any other
			// value as negative.
			if (discuss.getEvaluate().equals("1")) {
				titleView.setText("好评");
			} else {
				titleView.setText("差评");
			}
			// The list always holds exactly this one discussion.
			discussList.clear();
			discussList.add(discuss);
			commentAdapter = new DiscussListAdapter(this, discussList,
					commentList, handler);
			commentList.setAdapter(commentAdapter);
		}

		if (lastReplyIndex == 0) {
			lastReplyIndex = -1;
		} else {
			lastReplyIndex--;
		}

		// 监听软键盘的弹出与收起
		CustomRelativeLayout customLayout = (CustomRelativeLayout) findViewById(R.id.root_layout);
		customLayout
				.setOnKeyboardChangeListener(new CommentListScrollListener(this));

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
		// Returning true marks the back release as consumed here.
		boolean result = true;
		// 获取物理回键监听事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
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
		// A view in the activity must hold focus, since its window token is used.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				0);
	}

	/**
	 * 获取屏幕事件，使之能够隐藏回复框
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and every event still goes to super, so normal touch
		// handling continues.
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
		// between the field's top and bottom is inside whatever its X. With top 1500 and height
		// 100, Y 1550 is inside and Y 1450 outside.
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
	 * 发布回复评论，并将信息传送至服务器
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
	 *            回复内容信息
	 * @param discussid
	 *            评论ID号
	 */
	final void publishReply(String from_tel, String to_tel, String from_name,
			String to_name, String content, int discussid) {
		RequestParams params = new RequestParams();
		params.put("from_tel", from_tel);
		params.put("to_tel", to_tel);
		params.put("from_name", from_name);
		params.put("to_name", to_name);
		params.put("content", content);
		params.put("discussid", discussid);
		// subposition is always sent as 1 from this method.
		params.put("subposition", 1);
		// The response handler gets the same values as the request.
		ServerApi.post("/PublishReply", params, new SendReplyResponseHandler(
				this, from_tel, to_tel, from_name, to_name, content, discussid));
	}
}
