/*
 * Posts a written comment about another user, rated as praise, neutral or complaint, to the
 * server's /PublishDiscuss endpoint. On send, the author's phone number comes from the "usertel"
 * preference and the rated user's from the "discussedtel" intent extra. The checked radio button
 * becomes the rating 1, 0 or -1. publishComment adds the author's nickname, sex and icon from
 * preferences and hands the reply to SendCommentResponseHandler.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;

public class SendCommentActivity extends Activity implements View.OnClickListener{

	private EditText contentEdit;
	private RadioButton praiseRadio;
	private RadioButton neutralRadio;
	private RadioButton complaintRadio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity in the application-wide activities list.
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_send_comment);
		bindViews();
	}
	private void bindViews() {
		((TextView)findViewById(R.id.tv_back)).setOnClickListener(this);
		((Button)findViewById(R.id.btn_send)).setOnClickListener(this);
		contentEdit = (EditText)findViewById(R.id.et_content);
		praiseRadio = (RadioButton) findViewById(R.id.rb_praise);
		neutralRadio = (RadioButton) findViewById(R.id.rb_neutral);
		complaintRadio = (RadioButton) findViewById(R.id.rb_complaint);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
       case R.id.btn_send:
	    // Falls back to an empty string when no phone number has been stored.
	    String userTel = MyApplication.getInstance().prefs.getString("usertel", "");
        String friendTel = getIntent().getStringExtra("discussedtel");			
		// The radios are tested in order praise, neutral, complaint; if none is checked, no
		// request is sent.
		if(praiseRadio.isChecked()) {
			publishComment(userTel,friendTel, contentEdit.getText().toString(), 1);
		} else if(neutralRadio.isChecked()){
			publishComment(userTel,friendTel, contentEdit.getText().toString(), 0);
		}else if(complaintRadio.isChecked()) {
			publishComment(userTel,friendTel, contentEdit.getText().toString(), -1);
		}
		break;
		}
	}
	/**
	 * 发表评论信息
	 */
	private void publishComment(String userTel,String friendTel,String content, int avaluate) {
		RequestParams params = new RequestParams();
		params.put("issuetel", userTel);
		params.put("discussedtel",friendTel);
		params.put("content", content);
		params.put("avaluate", avaluate);
		SharedPreferences prefs = MyApplication.getInstance().prefs;
		params.put("nickname", prefs.getString("usernickname", ""));
		// Sex defaults to 1 when "xb" has never been saved.
		params.put("sex", prefs.getInt("xb", 1));
		params.put("icon", prefs.getString("icon", ""));
		// Every comment sent from this screen carries subposition -1.
		params.put("subposition", -1);
		ServerApi.post("/PublishDiscuss", params, new SendCommentResponseHandler(SendCommentActivity.this));			
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    // ServerApi.initClient runs whenever this screen stops, after the superclass call.
	    ServerApi.initClient();
	}
}
