/*
 * Shows a centred dialog with a wheel of age-layer labels loaded from a string array, and sends
 * the chosen position to the server. onCreate builds the wheel and sizes the window. On OK,
 * AgeLayerClickListener reads wheelView and calls saveAgeLayer. That method posts the stored phone
 * number and the index to /UpdateUserSingleProperty, and an AgeLayerResponseHandler reports the
 * result.
 */
package com.jalvotia.carpoolingapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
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
 * 修改年龄层弹出框
 */
public class AgeLayerDialog extends Dialog {
	
	/**
	 * Built with this before onCreate runs, so the listener must not touch wheelView until
	 * onCreate has assigned it.
	 */
	private View.OnClickListener clickListener = new AgeLayerClickListener(this);
	
	private String title;
	private String[] items;
	/**
	 * Package-visible so AgeLayerClickListener can read the selected index; it is null until
	 * onCreate.
	 */
	WheelView wheelView;
	/**
	 * Package-visible so AgeLayerResponseHandler can show its toasts with it.
	 */
	Context context;
	private String selectedValue;
	
	public AgeLayerDialog(Context context, String title) {
		super(context, R.style.Theme_NoTitle_Dialog);
		this.title = title;
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_age_layer);
		TextView textview_title = (TextView)findViewById(R.id.tv_profile_title);
		textview_title.setText(title);
		// ok button
		Button btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(clickListener);
		// cancel button
		Button btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(clickListener);
		wheelView = (WheelView) findViewById(R.id.wlv_age);
		items = context.getResources().getStringArray(R.array.age_array);
		kankan.wheel.widget.a.c<CharSequence> adapter = 
				new kankan.wheel.widget.a.c<CharSequence>(context, items);
		adapter.b(16);
		wheelView.setViewAdapter(adapter);
		// Starts on the middle label; with 7 labels, 7 / 2 = 3 selects the fourth one.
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
        // The width is the shared screen width minus 100 pixels, and the window is centred.
        param.width = FragmentBottomTabPager.screenWidth - 100;
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
	}

	 /**
     *  保存修改后的年龄层
     */
	final void saveAgeLayer(int age_layer){
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		// The phone number identifies the user; if usertel was never stored, an empty string is
		// sent.
		String tel = prefs.getString("usertel", "");
		RequestParams reqParams = new RequestParams();
		reqParams.put("tel", tel);
		// The wheel index itself is sent, not the label text, so the server's meaning depends on
		// the order of age_array.
		reqParams.put("age_layer", age_layer);
		// Asynchronous: the click listener dismisses the dialog right after this call, and the
		// handler later uses the dialog only for its context.
		ServerApi.post("/UpdateUserSingleProperty", reqParams, 
				new AgeLayerResponseHandler(this, age_layer));
	}
	
}
