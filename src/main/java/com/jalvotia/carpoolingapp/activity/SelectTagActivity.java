/*
 * Lets the user tick up to three of six activity checkboxes and hands the matching Chinese labels
 * to NearfriendsActivity. onCheckedChanged records each box's state in checkedStates and keeps a
 * running checkedCount. That count enables or disables the next button, and once three boxes are
 * ticked enforceMaxSelection disables the unticked ones. onClick on the next button walks the same
 * map, collects at most three labels for ticked boxes and sends them as the "tag" string list
 * extra. onCreate must bind views before listeners and map entries, because both later steps read
 * the fields that bindViews sets.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectTagActivity extends Activity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private TextView backView;
	private Button nextButton;
	private CheckBox cbMovie;
	private CheckBox cbTravel;
	private CheckBox cbSing;
	private CheckBox cbMeal;
	private CheckBox cbShopping;
	private CheckBox cbChat;
	/**
	 * Running count of ticked boxes, adjusted by one on each change event rather than recounted
	 * from the map; the guard in onCheckedChanged keeps it from dropping below zero.
	 */
	private int checkedCount;

	/**
	 * Maps each checkbox view to its last reported checked state. Iteration order is the
	 * HashMap's, not the layout order, so the loops below visit the boxes in no fixed sequence.
	 */
	private HashMap<CheckBox, Boolean> checkedStates = new HashMap<CheckBox, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecttag);

		// bindViews fills the checkbox and button fields; bindListeners and initCheckStates
		// dereference them, so swapping this order would throw a NullPointerException.
		bindViews();
		bindListeners();
		// Seeds all six boxes as unticked so the map always holds six entries before the first
		// change event.
		initCheckStates();
	}

	// 初始化CheckBox选择状态
	private void initCheckStates() {
		checkedStates.put(cbMovie, false);
		checkedStates.put(cbTravel, false);
		checkedStates.put(cbSing, false);
		checkedStates.put(cbMeal, false);
		checkedStates.put(cbShopping, false);
		checkedStates.put(cbChat, false);
	}
	private void bindViews() {
		cbMovie = (CheckBox) findViewById(R.id.cb_see_movie);
		cbTravel = (CheckBox) findViewById(R.id.cb_travel);
		cbSing = (CheckBox) findViewById(R.id.cb_sing_karaoke);
		cbMeal = (CheckBox) findViewById(R.id.cb_lunch);
		cbShopping = (CheckBox) findViewById(R.id.cb_shopping);
		cbChat = (CheckBox) findViewById(R.id.cb_chat);
		nextButton = (Button) findViewById(R.id.btn_next);
		backView = (TextView) findViewById(R.id.tv_back);
		// The button stays disabled until onCheckedChanged sees at least one ticked box.
		nextButton.setEnabled(false);
	}

	private void bindListeners() {
		nextButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		cbMovie.setOnCheckedChangeListener(this);
		cbTravel.setOnCheckedChangeListener(this);
		cbSing.setOnCheckedChangeListener(this);
		cbMeal.setOnCheckedChangeListener(this);
		cbShopping.setOnCheckedChangeListener(this);
		cbChat.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back://回退
			finish();
			break;
		case R.id.btn_next:
			Intent intent = new Intent(this,NearfriendsActivity.class);
			Iterator<Map.Entry<CheckBox, Boolean>> iter = checkedStates.entrySet().iterator();
			ArrayList<String> tagList = new ArrayList<String>();
			int tagNum = 0;
			while (iter.hasNext()) {

				Map.Entry<CheckBox, Boolean> entry = iter.next();
				CheckBox key = entry.getKey();
				Boolean val = entry.getValue();
				// Re-enables each box the loop reaches before the activity moves on; boxes after
				// the break keep their current enabled state.
				key.setEnabled(true);
				if(val) {
				  tagNum++;
				  switch(key.getId()) {
				  case R.id.cb_see_movie:
				  tagList.add("约Ta看电影");
				  break;
				  case R.id.cb_travel:
					  tagList.add("约Ta旅游");
					  break;
				  case R.id.cb_sing_karaoke:
					  tagList.add("约Ta唱K");
					  break;
				  case R.id.cb_lunch:
					  tagList.add("约Ta吃饭");
					  break;
				  case R.id.cb_shopping:
					  tagList.add("约Ta购物");
					  break;
				  case R.id.cb_chat:
					  tagList.add("约Ta聊天");
					  break;
					  default:break;
				  }
				}
				// Caps the label list at three; with four ticked boxes, the loop stops after
				// adding the third label it meets in map order.
				if(tagNum >= 3) break;
			}

			intent.putStringArrayListExtra("tag", tagList);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
		// Maps the sender's view id back to its field so the map key matches the object stored by
		// initCheckStates.
		switch(buttonView.getId()) {
		case R.id.cb_see_movie:
			checkedStates.put(cbMovie, isChecked);
			break;
		case R.id.cb_travel:
			checkedStates.put(cbTravel, isChecked);
			break;
		case R.id.cb_sing_karaoke:
			checkedStates.put(cbSing, isChecked);
			break;
		case R.id.cb_lunch:
			checkedStates.put(cbMeal, isChecked);
			break;
		case R.id.cb_shopping:
			checkedStates.put(cbShopping, isChecked);
			break;
		case R.id.cb_chat:
			checkedStates.put(cbChat, isChecked);
			break;
			default:break;
				
		}
		if(isChecked) {
		checkedCount++;
		} else if(checkedCount > 0){
			checkedCount--;
			enforceMaxSelection();
		}
		
		// At three ticks, enforceMaxSelection disables every box still unticked, so a fourth
		// cannot be chosen.
		if (checkedCount >= 3) {
		    enforceMaxSelection();
		}
		
		// The next button is styled and enabled from the running count alone: deep blue with white
		// text when anything is ticked, the send_code_bg style with black text when nothing is.
		if(checkedCount > 0) {
			nextButton.setBackgroundResource(R.drawable.button_b_deep_blue);
			nextButton.setEnabled(true);
			nextButton.setTextColor(Color.WHITE);
		}else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.send_code_bg);
			nextButton.setTextColor(Color.BLACK);
		}			
	}

	/**
	 * 当check box选择数达到3个后，禁用其它未选中checkbox
	 */
	private void enforceMaxSelection() {

		// The first pass re-enables boxes while counting ticked ones from the map, stopping once
		// it has found three.
		int selected = 0;
		for (Map.Entry<CheckBox, Boolean> entry : checkedStates.entrySet()) {

			CheckBox key = entry.getKey();
			Boolean val = entry.getValue();
			key.setEnabled(true);
			if(val) selected++;
			if(selected >= 3) break;
		}

		// The second pass runs only at three ticks and disables every box whose stored state is
		// false.
		if (selected >= 3) {

			Iterator<Map.Entry<CheckBox, Boolean>> iter = checkedStates.entrySet()
					.iterator();

			while (iter.hasNext()) {

				Map.Entry<CheckBox, Boolean> entry = iter.next();
				CheckBox key = entry.getKey();
				Boolean val = entry.getValue();
				if (!val)
					key.setEnabled(false);
			}
		}
	}
	
 @Override
 public void onBackPressed() {
	 // Back simply closes this screen, the same as the tv_back tap.
	 finish();
 }

}
