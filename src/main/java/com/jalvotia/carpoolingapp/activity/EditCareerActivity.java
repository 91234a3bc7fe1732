/*
 * Lets the user edit their career with two inputs: a single-choice list of
 * MyApplication.categoryNames and a free-text duty field. Both are pre-filled from the launching
 * intent's "position" and "duty" extras. The text watcher and the cancel and save listeners are
 * each built with this activity. updateProfession posts the chosen profession, with the phone
 * number stored in preferences, to the single-property update endpoint, and
 * SaveProfessionResponseHandler receives the result.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import com.jalvotia.carpoolingapp.R;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.net.ServerApi;

public  class EditCareerActivity extends Activity implements  View.OnClickListener {
	EditText dutyEdit;
	ListView positionList;
	TextView saveView;
	SharedPreferences prefs;
	Context context;
	SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_edit_career);
		 context=this;
		 // The preferences object and its editor are taken once here, so this screen shares the
		 // application's one preferences instance rather than opening its own.
		 prefs = MyApplication.getInstance().prefs;
		 prefsEditor=prefs.edit();
		 initViews();
		 MyApplication.activities.add(this);
	}
	private void initViews(){
		dutyEdit=(EditText)findViewById(R.id.editDuty);
		dutyEdit.addTextChangedListener(new CareerTextWatcher(this));
        TextView closeview=(TextView)findViewById(R.id.positionCancel);
		closeview.setOnClickListener(new CareerCloseClickListener(this));
		saveView=(TextView)findViewById(R.id.positionSave);
		saveView.setOnClickListener(new SaveCareerClickListener(this));
		positionList=(ListView)findViewById(R.id.positionList);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
				R.layout.list_popu_text_second, 
				R.id.textCategory,MyApplication.categoryNames);
		positionList.setAdapter(adapter);
		positionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With no "position" extra, index 0 (the first category) is checked. Single choice mode
		// means checking this row unchecks any other.
		int selectIndex=getIntent().getIntExtra("position", 0);
		positionList.setItemChecked(selectIndex, true);
		// A missing "duty" extra yields null, which a TextView shows as empty text.
		dutyEdit.setText(getIntent().getStringExtra("duty"));
	}
	@Override
	public void onClick(View v) {
		// Only the certification icon id is handled. Clicks from any other view match no case and
		// do nothing.
		switch(v.getId()){
		case R.id.textCertificationYesIcon:
			Intent intent=new Intent(this,SetCertifyPwdActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	final void updateProfession(String profession) {
		MyApplication app = MyApplication.getInstance();
		// If no "usertel" is stored, the request goes out with an empty tel.
		String tel = app.prefs.getString("usertel", "");
		RequestParams reqParams = new RequestParams();
		reqParams.put("tel", tel);
		reqParams.put("profession",profession);
		ServerApi.post("/UpdateUserSingleProperty", reqParams,
				new SaveProfessionResponseHandler(this,profession));
	}
	@Override
	protected void onStop() {
		super.onStop();
		ServerApi.initClient();
	}
	
}
