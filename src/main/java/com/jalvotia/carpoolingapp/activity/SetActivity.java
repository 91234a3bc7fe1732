/*
 * Settings screen with links to the certification question screen, the version check and a
 * confirmed logout, plus a ringtone picker and toggles for message alerts, sound and vibration.
 * Toggle states are read from the chat SDK model, and their listener objects are attached only
 * afterwards. The ringtone pick comes back in onActivityResult, which writes it to the SDK's
 * EMChatOptions, switches the model's sound setting on and stores the URI under the "ringtone"
 * preference.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chatuidemo.DemoHXSDKModel;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;

public class SetActivity extends Activity implements View.OnClickListener{
	RelativeLayout notifyDetailLayout;
	RelativeLayout ringtoneLayout;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private TextView ringtoneNameView;
	DemoHXSDKModel chatModel;
	EMChatOptions chatOptions;
	private Uri ringtoneUri = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_set);
		prefs = MyApplication.getInstance().prefs;
		// A single editor is kept for the activity's lifetime; onActivityResult commits through
		// it.
		prefsEditor = prefs.edit();
		// The chat options object is fetched once, changed in onActivityResult and then passed
		// back to EMChatManager.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		chatModel = (DemoHXSDKModel)HXSDKHelper.getInstance().getModel();
		bindViews();
	}
	private void bindViews() {
		((TextView)findViewById(R.id.tv_back)).setOnClickListener(new SetCloseClickListener(this));
		((TextView)findViewById(R.id.adv_setcertify)).setOnClickListener(this);
		((TextView)findViewById(R.id.adv_logoff)).setOnClickListener(this);
		((TextView)findViewById(R.id.adv_soft_update)).setOnClickListener(this);
		((TextView)findViewById(R.id.adv_about)).setOnClickListener(this);
		findViewById(R.id.rl_select_ringtone).setOnClickListener(this);
		notifyDetailLayout = (RelativeLayout)findViewById(R.id.rl_switch_notification);
		ringtoneLayout = (RelativeLayout)findViewById(R.id.rl_ringtone_rt);
		ringtoneNameView = (TextView) findViewById(R.id.ringtone);
		ToggleButton alertToggleButton =   (ToggleButton) findViewById(R.id.btn_alert_comming);		
		ToggleButton soundToggleButton =   (ToggleButton) findViewById(R.id.btn_sound_comming);		
		ToggleButton vibrateToggleButton =   (ToggleButton) findViewById(R.id.btn_vibrate_comming);		
		// 新消息提示
		if(chatModel.getSettingMsgNotification()){
		    alertToggleButton.setChecked(true);				
		}else{
		    notifyDetailLayout.setVisibility(View.GONE);
		    ringtoneLayout.setVisibility(View.GONE);
		    alertToggleButton.setChecked(false);
		}
		
		// 声音提示
		if(chatModel.getSettingMsgSound()){
		    soundToggleButton.setChecked(true);
		}else{
		    soundToggleButton.setChecked(false);
		}
		
		// 震动提示
		if(chatModel.getSettingMsgVibrate()){
		  vibrateToggleButton.setChecked(true);
		}else{
		  vibrateToggleButton.setChecked(false);
		}
		// Listeners are attached after the setChecked calls above, so restoring the saved states
		// does not fire them.
		alertToggleButton.setOnCheckedChangeListener(new AlertToggleListener(this,alertToggleButton));
		soundToggleButton.setOnCheckedChangeListener(new SoundToggleListener(this,soundToggleButton));
		vibrateToggleButton.setOnCheckedChangeListener(new VibrateToggleListener(this,vibrateToggleButton));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adv_setcertify:
			Intent intent = new Intent(this,SetCertifyPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.adv_soft_update:
			ServerApi.checkVersion(this,2);
			break;
		case R.id.adv_logoff:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog cannot be dismissed with back or an outside tap, so the user must pick
			// confirm or cancel.
			builder.setMessage("您要退出当前帐号吗?")
			       .setCancelable(false)
			       .setPositiveButton("确定",new LogoutDialogListener(this)) 
			       .setNegativeButton("取消", new DialogCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case R.id.rl_select_ringtone:
			Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置通知铃声");
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// The picker offers no "silent" entry, so it always returns a real ringtone or
			// nothing.
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			// Preselects the ringtone picked earlier in this activity. ringtoneUri starts as null,
			// so the first open has nothing preselected.
			if (null!=ringtoneUri){
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
			}else{
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable)null);
			}
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(ringtoneIntent, 0);
			break;
		}
		
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Only a completed pick with request code 0 changes settings; a cancelled picker leaves
		// everything as it was.
		if (requestCode == 0){
			if (resultCode == RESULT_OK){
				try {
					// If the returned URI is null, toString throws and the catch falls back to the
					// default notification URI with the label "默认铃声".
					ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);					
					Log.i("pickedUri", ringtoneUri.toString());						
					ringtoneNameView.setText(RingtoneManager.getRingtone(SetActivity.this, ringtoneUri).getTitle(SetActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
					ringtoneUri  = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					ringtoneNameView.setText("默认铃声");					
				}
			// Runs for both a successful pick and the fallback, so choosing a ringtone always
			// turns sound notifications on in the SDK options and in the model.
			chatOptions.setNotifyRingUri(ringtoneUri);
			chatOptions.setNoticeBySound(true);
			EMChatManager.getInstance().setChatOptions(chatOptions);
			HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
			// Saves the URI as a string so it is kept across launches.
			prefsEditor.putString("ringtone", ringtoneUri.toString());
			prefsEditor.commit();
			}
		}
	}
}
