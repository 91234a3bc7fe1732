/*
 * Shows the ratings of the user whose phone number arrives as "discussedtel", in two tabs hosting
 * CommentListFragment2 and CommentListFragment that a RadioGroup switches between. On creation it
 * turns the JSON strings queued in FragmentBottomTabPager.groupNames into PyDiscuss objects in the
 * static discussCache, which CommentNoticeListActivity later shows and clears. Every resume
 * requests both rating lists, with avaluate 1 and -1, through DiscussListResponseHandler. A reply
 * panel can be opened; the back key and taps away from the focused text field close it before
 * anything else. Static fields such as updateHandler and the lists are shared with handlers and
 * fragments outside this class.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyDiscuss;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import android.support.v4.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论界面
 *
 */
public class CommentActivity extends FragmentActivity {
	
	/**当前用户的昵称*/
	String userNickname;
	Context context;
	public static int replyLayoutHeight;
	public static List<PyDiscuss> discussList,replyList;
	/**当前用户的手机号*/
	String userTel;
	/**被评论用户的手机号*/
	String discussedTel;
	boolean refreshing = false;
	
	int replySubPosition ;
	private RadioGroup tabRadioGroup;
	public static int replySubIndex = -1;
	/**新评列表*/
	public static List<PyDiscuss> discussCache = new ArrayList<PyDiscuss>();
	
	EditText replyInput;
	LinearLayout replyLayout;
	Button sendButton;
	/**
	 * While true, the back key and taps outside the focused text field close the reply panel
	 * instead of leaving.
	 */
	boolean replyShown;
	public static int replyIndex;
	TextView noticeCountView;
	
	FragmentTabHost tabHost;
	/**
	 * A class's index in this array becomes its tab tag, "0" or "1".
	 */
	private final Class<?>[] tabClasses = new Class[]{CommentListFragment2.class,CommentListFragment.class};
	 int replyPosition;
	/**
	 * Set in initViews and cleared in onDestroy only while it still holds this activity's handler.
	 */
	public static Handler updateHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication.activities.add(this);
		context = this;
		
		//初始化评论，从新评模块里面获得
		for(String group : FragmentBottomTabPager.groupNames){
			// Each queued string must be a JSON object that fastjson can map onto PyDiscuss.
			PyDiscuss discuss = JSON.parseObject(group, PyDiscuss.class);
			discussCache.add(discuss);
		}
		// Emptied after parsing so the same notices are not added again on the next creation.
		FragmentBottomTabPager.groupNames.clear();
		
		setContentView(R.layout.activity_chatting);
		
		CommonUtil.showProgressDialog(this, "");
		
		initViews();
		
		userTel = MyApplication.getInstance().prefs.getString("usertel", "");
		
		userNickname = MyApplication.getInstance().prefs.getString("usernickname", "");
		
		// This extra must be present, because equals is called on it below.
		discussedTel = getIntent().getStringExtra("discussedtel");
		
		if(savedInstanceState != null){
            // Restores the tab that onSaveInstanceState recorded before the activity was
            // recreated.
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
		
		Button sendCommentView = (Button) findViewById(R.id.send_comment);
		sendCommentView.setOnClickListener(new OpenSendCommentListener(this));
		if(discussedTel.equals(userTel)){
			sendCommentView.setVisibility(View.GONE);//不能给自己写评论
		}else{
			sendCommentView.setVisibility(View.VISIBLE);
		}
		
		TextView backButton = (TextView) findViewById(R.id.chatting_back);
		backButton.setOnClickListener(new FinishClickListener2(this));
	}

	private void initViews() {
		noticeCountView = (TextView) findViewById(R.id.notice_count);
		noticeCountView.setOnClickListener(new OpenCommentNoticeListener(this));
		// The notice count view is shown only when the caller passed a positive "number"; the
		// default is 0.
		int unRead = getIntent().getIntExtra("number", 0);
		if(unRead > 0){
			noticeCountView.setVisibility(View.VISIBLE);
		}else{
			noticeCountView.setVisibility(View.GONE);
		}
		
		/**回复的部分的布局*/
		replyLayout = (LinearLayout) findViewById(R.id.replyLayout);
		replyInput = (EditText) findViewById(R.id.reply_input);
		sendButton = (Button) findViewById(R.id.send_reply_button);
		
		tabHost= (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabRadioGroup = (RadioGroup) findViewById(R.id.tab_radioGroup);

		for(int i=0;i<tabClasses.length;i++){
			// Tag and indicator are both the index string; visible switching is driven by the
			// RadioGroup listener.
			TabHost.TabSpec tabSpec =   tabHost.newTabSpec(i+"").setIndicator(i+"");
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
		
		tabRadioGroup.setOnCheckedChangeListener(new CommentTabCheckListener(this));
		updateHandler = new CommentReplyHandler(this);
	}
	
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", tabHost.getCurrentTabTag());
    }
	

	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are fetched again on every resume, so returning from another screen refreshes
		// them.
		loadDiscuss(discussedTel, 1);

		loadDiscuss(discussedTel, -1);
	}

	/** 从服务器获取评论 */
	void loadDiscuss(String tel, int avaluate) {
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("avaluate", avaluate);
		// avaluate is passed to the handler so it knows which of the two lists the response fills.
		ServerApi.get("/GetDiscuss", params, new DiscussListResponseHandler(this, avaluate));
	}
	
	protected void onResumeFragments() {
		 super.onResumeFragments();
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Every back event is consumed, including ACTION_DOWN, so the default back handling never
		// runs. On ACTION_UP an open reply panel is closed and its text cleared; otherwise the
		// activity finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
			if(replyShown){
				replyShown = false;
				replyLayout.setVisibility(View.GONE);
				replyInput.setText("");
			}else{
				finish();
			}
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * 对系统API进行封装，强制隐藏输入法
	 * 
	 * @param pActivity
	 */
	public static void hideKeyboard(Activity pActivity) {
		InputMethodManager imm = (InputMethodManager) pActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of whichever view currently has focus.
		imm.hideSoftInputFromWindow(pActivity.getCurrentFocus()
				.getWindowToken(), 0);
	}
	
	/*
	 * 点击除EditText外的其他地方，隐藏输入法软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN is inspected, and every event is still passed on to super.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				IBinder token = v.getWindowToken();
				hideKeyboardAndReset(token);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 判断点击事件是否在EditText之外 */
	private boolean isOutsideEditText(View v, MotionEvent ev) {
		boolean isOutside = false;

		// Returns false unless the focused view is an EditText, so a tap leaves the keyboard alone
		// when anything else has focus. Only the vertical extent is compared: with top 600 and
		// height 100, a tap at raw Y 650 counts as inside and one at 720 as outside, whatever its
		// X.
		if (v != null && (v instanceof EditText)) {// 如果是EditText
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();// 求出目标是EditText对象的左、上、右、下四个方向坐标
			if (ev.getRawY() > top && ev.getRawY() < bottom) {// 在EditText的竖直范围之内
				isOutside = false;// 保持软键盘可见，不重置当前面板
			} else {// 其余情况（上或下方向）属于EditText外的其他任何区域
				isOutside = true;// 让输入法隐藏并重置当前面板
			}
		}
		return isOutside;
	}

	/** 隐藏输入法软键盘，并重置当前面板 */
	private void hideKeyboardAndReset(IBinder token) {
		// A null token does nothing, so the reply panel is left as is.
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			if(replyShown){
				replyShown = false;
				replyLayout.setVisibility(View.GONE);
				replyInput.setText("");
			}
		}
	}

	/**
	 * 发表回复到服务器
	 */
	final void publishReply(String fromTel,String toTel,
			final String fromName,final String toName,final String content,final int discussid) {
		RequestParams params = new RequestParams();
		params.put("from_tel", fromTel);
		params.put("to_tel", toTel);
		params.put("from_name", fromName);
		params.put("to_name", toName);
		params.put("content", content);
		params.put("discussid", discussid);
		// subposition is always sent as 1; the handler receives every other value that was posted.
		params.put("subposition", 1);

		ServerApi.post("/PublishReply", params, new ReplyResponseHandler(this, fromTel, toTel, fromName, toName, content, discussid));

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		ServerApi.initClient();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed rating screen takes no more notices; the tab screen keeps them for the next one.
		if (updateHandler instanceof CommentReplyHandler && ((CommentReplyHandler) updateHandler).activity == this)
			updateHandler = null;
	}
}
