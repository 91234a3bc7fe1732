/*
 * Shows a dialog with a wheel of marriage-status labels loaded from a string array, and sends the
 * chosen position to the server. onCreate builds the wheel and sizes the window. On OK,
 * MarriageClickListener reads wheelView and calls saveMarriage. That method posts the stored phone
 * number and the index to /UpdateUserSingleProperty, and a MarriageResponseHandler reports the
 * result.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.FragmentBottomTabPager;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.net.ServerApi;

import kankan.wheel.widget.WheelView;

/**
 * 修改婚姻状态弹出框
 */
public class MarriageDialog extends Dialog {
	
	/**
	 * Built with this before onCreate runs, so the listener must not touch wheelView until
	 * onCreate has assigned it.
	 */
	private View.OnClickListener clickListener = new MarriageClickListener(this);
	
	private String title;
	private String[] items;
	/**
	 * Package-visible so MarriageClickListener can read the selected index; it is null until
	 * onCreate.
	 */
	WheelView wheelView;
	private String selectedValue;
	/**
	 * Package-visible so MarriageResponseHandler can show its toasts with it.
	 */
	Context context;
	
	public MarriageDialog(Context context, String title) {
		super(context, R.style.Theme_NoTitle_Dialog);
		this.title = title;
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_marriage);
		TextView textview_title = (TextView)findViewById(R.id.tv_profile_title);
		textview_title.setText(title);
		// ok button
		Button btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(clickListener);
		// cancel button
		Button btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		wheelView = (WheelView) findViewById(R.id.wlv_marriage);
		items = context.getResources().getStringArray(R.array.marriage_array);
		kankan.wheel.widget.a.c<CharSequence> adapter = 
				new kankan.wheel.widget.a.c<CharSequence>(context, items);
		adapter.b(16);
		wheelView.setViewAdapter(adapter);
		// Starts on the middle label; with 4 labels, 4 / 2 = 2 selects the third one.
		wheelView.setCurrentItem(items.length / 2);
		selectedValue = items[items.length / 2];
		wheelView.setVisibleItems(5);
		wheelView.setDrawShadows(true);
		wheelView.setCyclic(false);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		
		Window window = getWindow();  
        window.setWindowAnimations(R.style.AnimInfo);
        WindowManager.LayoutParams param = window.getAttributes();
        // The width is the shared screen width minus 100 pixels; unlike the age dialog, no gravity
        // is set here.
        param.width = FragmentBottomTabPager.screenWidth - 100;
        window.setAttributes(param);
	}

	 /**
     *  保存修改的婚姻状态
     */
	final void saveMarriage(int marriage){
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		// The phone number identifies the user; if usertel was never stored, an empty string is
		// sent.
		String tel = prefs.getString("usertel", "");
		RequestParams reqParams = new RequestParams();
		reqParams.put("tel", tel);
		// The wheel index is sent, not the label text, so the order of marriage_array fixes what
		// each value means.
		reqParams.put("marriage", marriage);
		// Asynchronous: the dialog is dismissed right after this call, and the handler uses the
		// dialog only for its context.
		ServerApi.post("/UpdateUserSingleProperty", 
				reqParams, 
				new MarriageResponseHandler(this, marriage));
	}
	
}
