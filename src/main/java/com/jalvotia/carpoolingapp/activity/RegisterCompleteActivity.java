/*
 * Final registration screen: its one button opens the main tab screen and finishes, so going back
 * does not return here.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvotia.carpoolingapp.R;

public class RegisterCompleteActivity extends Activity implements View.OnClickListener  {
	private Button completeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercomplete);
		MyApplication.activities.add(this);
		initViews();
	}
	
	private void initViews() {
		completeButton = (Button) findViewById(R.id.button3);
		completeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			Intent intent = new Intent(RegisterCompleteActivity.this, FragmentBottomTabPager.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		
	}

}
