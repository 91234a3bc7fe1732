/*
 * Verifies a phone number by SMS code. The user types the number and the code, and submitting
 * sends both to SMSSDK with country code 86. The result arrives in onSmsResult: -1 opens
 * RegisterCompleteActivity and any other event shows an error. An incoming-SMS receiver and an SDK
 * event handler are registered in onCreate and both are undone in onDestroy.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalvotia.carpoolingapp.R;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSReceiver;
import cn.smssdk.SMSSDK;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button submitButton;
	EditText codeInput;
	private EditText phoneInput;
	private BroadcastReceiver smsReceiver;
	private EventHandler smsCallback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_register);
		initViews();
		
		// Receives SMS_RECEIVED broadcasts and passes them to SmsEventHandler2.
		smsReceiver = new SMSReceiver(new SmsEventHandler2(RegisterActivity.this));
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
		smsCallback = new SmsEventListener(RegisterActivity.this);
	    SMSSDK.a(smsCallback);
		
	}
	
	
	private void initViews() {
		submitButton = (Button) findViewById(R.id.button2);
		submitButton.setOnClickListener(RegisterActivity.this);
		codeInput = (EditText) findViewById(R.id.editText2);
		phoneInput = (EditText) findViewById(R.id.editText3);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// An empty code is rejected with a toast; the phone number itself is not checked here.
			if(!TextUtils.isEmpty(codeInput.getText().toString())){
				SMSSDK.submitVerificationCode("86", phoneInput.getText().toString(), codeInput.getText().toString());
			}else{
				Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	final void onSmsResult(int event, Object data) {
	      // Any event other than -1 treats data as a Throwable and prints its stack trace before
	      // the toast.
	      if(event == -1) {
	    	  Intent intent = new Intent(RegisterActivity.this, RegisterCompleteActivity.class);
	    	  startActivity(intent);
	      } else {
	          ((Throwable)data).printStackTrace();
	          Toast.makeText(RegisterActivity.this, "验证码不正确",
	      			Toast.LENGTH_SHORT).show();
	      }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from onCreate so neither outlives the activity.
		unregisterReceiver(smsReceiver);
		SMSSDK.unregisterEventHandler(smsCallback);
		MyApplication.activities.remove(this);
	}

}
