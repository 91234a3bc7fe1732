/*
 * Edits the user's "often come" place. The text field starts from the intent's "often_come" extra,
 * and the cancel and save views get listener objects built with this activity. updateOftenCome
 * posts the new value, with the phone number from preferences, to the same single-property update
 * endpoint the career screen uses. SaveOftenComeResponseHandler receives the value so it can act
 * on the reply.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import com.jalvotia.carpoolingapp.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.net.ServerApi;

public class EditResidentActivity extends Activity implements View.OnClickListener{
	EditText oftenComeEdit;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_edit_often_come);
		 context=this;
		 // The activity is registered in the shared activities list before its views are set up,
		 // the reverse of the career screen's order.
		 MyApplication.activities.add(this);
		 initViews();
	}
	
	private void initViews(){
		oftenComeEdit=(EditText)findViewById(R.id.editDuty);
		String oftenCome=getIntent().getStringExtra("often_come");
		oftenComeEdit.setText(oftenCome);
		TextView closeview=(TextView)findViewById(R.id.positionCancel);
		closeview.setOnClickListener(new ResidentCloseClickListener(this));
		TextView saveView=(TextView)findViewById(R.id.positionSave);
		saveView.setOnClickListener(new SaveResidentClickListener(this));
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the certification icon id starts SetCertifyPwdActivity. Any other clicked view
		// falls through.
		case R.id.textCertificationYesIcon:
			Intent intent=new Intent(this,SetCertifyPwdActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	final void updateOftenCome(String oftenCome) {
		MyApplication app = MyApplication.getInstance();
		String tel = app.prefs.getString("usertel", "");
		RequestParams reqParams = new RequestParams();
		// Only often_come and tel are sent, so the request names just this one property. An unset
		// "usertel" gives an empty tel.
		reqParams.put("often_come", oftenCome);
		reqParams.put("tel", tel);
		ServerApi.post("/UpdateUserSingleProperty", reqParams,
				new SaveOftenComeResponseHandler(this,oftenCome));
	}

}
