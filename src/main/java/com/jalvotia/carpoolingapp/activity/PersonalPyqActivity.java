/*
 * Shows the friend-circle (pyq) posts for the phone number in the "tel" extra, paged from /GetPyq
 * into an XListView, with an inline reply box that posts to /PublishPyqReply. Server responses go
 * to handler classes that are given this activity. A static handler lets other code reach the
 * activity: onResume reclaims it, and onDestroy clears it only if it is still this instance's own.
 * The static pyqList is shared across instances, and loadPyq uses its last item's id as the paging
 * cursor. Back and touches outside the text field close the reply box.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.PyqListAdapter2;
import com.jalvotia.carpoolingapp.bean.PyPyq;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.view.CustomRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 个人朋友圈  
 *
 */
public class PersonalPyqActivity extends Activity implements View.OnClickListener {
	private TextView backButton;
	XListView pyqListView;
	protected PyqListAdapter2 pyqAdapter;
	/**
	 * Static, so every instance shares it; its last element supplies the "pyqid" cursor in
	 * loadPyq.
	 */
	static List<PyPyq> pyqList = new ArrayList<PyPyq>();
	String tel;
	int pageNum=0;
	private int pageSize=10;
	LinearLayout replyLayout;
	EditText replyEdit;
	Button sendButton;
	int replyPosition;
	int replySubPosition;
	/**
	 * True while the reply box is showing; Back and outside touches hide it and clear its text.
	 */
	boolean replyVisible;
	int replyLayoutHeight;
	Context context;
	
	public static int itemPosition;
	static int replyIndex;
	public static Handler handler;
	String userTel,userNickname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_pyq_activity);
		MyApplication.activities.add(this);
		context = this;
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		userTel=prefs.getString("usertel", "");
		userNickname=prefs.getString("usernickname", "");
		initViews();

		handler = new PyqMessageHandler(this);
		// Remembers which handler this instance created, so onDestroy and onResume can tell it
		// from one set by another instance.
		ownHandler = handler;
	}

	private Handler ownHandler;

	@Override
	protected void onDestroy() {
		MyApplication.activities.remove(this);
		// Clears the static handler only if it is still this instance's, so a newer instance's
		// handler is left alone.
		if (handler == ownHandler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		ownHandler = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the static handler back in case another instance replaced it while this one was in
		// the background.
		handler = ownHandler;
	}

	private void initViews() {
		replyLayout = (LinearLayout) findViewById(R.id.comment_layout);
		replyEdit = (EditText) findViewById(R.id.edit_text);
		sendButton = (Button) findViewById(R.id.send_button);
		backButton = (TextView)findViewById(R.id.common_page_back);		
		pyqListView = (XListView)findViewById(R.id.pyq_listview);
		
		backButton.setOnClickListener(this);
		// Pauses image loading while scrolling and flinging.
		pyqListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		pyqListView.setPullLoadEnable(true);
		pyqListView.setXListViewListener(new PyqLoadMoreListener(this));
		
		tel = getIntent().getStringExtra("tel");
		// First load: empty flag, not by distance, page 0.
		loadPyq("", false, 0);
		
		CustomRelativeLayout rootViewLy = (CustomRelativeLayout) findViewById(R.id.root_view);
		rootViewLy.setOnKeyboardChangeListener(new ScrollPositionListener(this));
	}
	
	@Override
	public void onClick(View v) {
		// 监听返回按钮
		switch(v.getId()) {
		  case R.id.common_page_back:
			finish();
			break;
		}
	}
	
	/**
	 * 列表加载完成后更新刷新时间
	 */
	final void onListLoaded() {
		pyqListView.a();
     	pyqListView.b();
     	pyqListView.setRefreshTime("刚刚");
	}
	
	public static int replySubIndex = -1;
	final void loadPyq(String pyqId, boolean distance,int page) {
		RequestParams params = new RequestParams();
		
		params.put("tel", tel);
		params.put("flag", pyqId);
		// "pagenum" is only sent for page 0.
		if(page==0){
			params.put("pagenum" , page);
		}
		params.put("distance", distance);
		// For later pages in non-distance mode with posts already loaded, the last post's id is
		// sent as the cursor. For example, after 10 posts, page 1 sends the id of the 10th.
		if(distance == false){
			if(pyqList.size()>=1 && page!=0)params.put("pyqid", pyqList.get(pyqList.size()-1).getId());
		}
		// Coordinates come from prefs under "logitude" and "latitude", with fixed fallbacks when
		// they are not stored.
		params.put("logitude", MyApplication.getInstance().prefs.getString("logitude", "115.471619"));
		params.put("latitude", MyApplication.getInstance().prefs.getString("latitude", "35.247164"));
		ServerApi.get("/GetPyq", params, new PyqListResponseHandler(this,page));
	}
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  // 监听 返回按钮
		boolean handled = false;
		// Only the key-up of Back is handled here. The first press closes an open reply box and
		// clears its text, and the next finishes the activity; other events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (this.replyVisible) {
				this.replyVisible = false;
				replyLayout.setVisibility(View.GONE);
				replyEdit.setText("");
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
	
	
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm =
		(InputMethodManager) activity.getSystemService(
		activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
			activity.getCurrentFocus().getWindowToken(),
		0);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    // On every touch-down, the reply input closes if the focused EditText was touched outside.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isTouchOutsideEdit(v, event)) {
	        	hideReplyInput(v.getWindowToken());
	        }
	    }
	    return super.dispatchTouchEvent(event);
	}

	/**
	 * Only the vertical position counts. For an EditText at top 1000 with height 100, rawY 1050 is
	 * inside and returns false, while 1200 or exactly 1000 returns true; a focus that is not an
	 * EditText returns false.
	 */
	private boolean isTouchOutsideEdit(View v, MotionEvent event) {
	    if ((v != null) && (v instanceof EditText)) {
	        int[] l = { 0, 0 };
	        v.getLocationInWindow(l);
	        int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
	                + v.getWidth();
	        if (event.getRawY() > top && event.getRawY() < bottom) {
	            return false;
	        }
	        return true;
	    }
	    return false;
	}
	
	private void hideReplyInput(IBinder token) {
	    // A null token does nothing; otherwise the keyboard is hidden and an open reply box is
	    // closed and cleared.
	    if (token != null) {
	        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	        im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	        if(this.replyVisible) {
		        this.replyVisible=false;
		        replyLayout.setVisibility(View.GONE);
		        replyEdit.setText("");
		    }
	    }
	}
	
				
	    
	
	 /**
	  * Sends the reply along with the stored icon (null if not stored), the sex from prefs (1 if
	  * not stored), and the current replyPosition and replySubPosition. The response handler gets
	  * the same sender, receiver, content and post id.
	  */
	 final void publishReply(final String fromTel, String toTel, String fromName, String toName, final String content, final int pyqId, int distance) {
		 RequestParams params =new RequestParams();
		 params.put("from_tel", fromTel);
		 params.put("to_tel", toTel);
		 params.put("from_name", fromName);
		 params.put("to_name", toName);
		 params.put("distance", distance);
		 params.put("icon", MyApplication.getInstance().prefs.getString("icon", null));
		 params.put("content", content);
		 params.put("pyq_id", pyqId);
		 params.put("sex", MyApplication.getInstance().prefs.getInt("xb", 1));
		 params.put("position", replyPosition);
		 params.put("subposition", replySubPosition);
		 ServerApi.post("/PublishPyqReply", params, new PyqReplyResponseHandler(this,fromTel,toTel,fromName,toName,content,pyqId));
	 }

	 @Override
	 protected void onStop() {
			super.onStop();
			ServerApi.initClient();
	 };
		
}
