/*
 * Listens for new-message broadcasts and parses the message extra as JSON. When its type is
 * "relogin", it shows a logout dialog over whatever is on screen. The receiver also holds the push
 * agent that the dialog's listener later uses to remove the alias.
 */
package com.jalvotia.carpoolingapp.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.activity.MyApplication;
import com.jalvotia.carpoolingapp.view.SwipeDialog;
import com.umeng.message.PushAgent;

public class UMengChatBroadcastReceiver extends BroadcastReceiver {
	PushAgent pushAgent = PushAgent.getInstance(MyApplication.getInstance());

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		final String message = intent.getStringExtra("message");
		if ("UMeng.new.message".equals(action)) {
			JSONObject jsonObject = JSON.parseObject(message);
			String type = jsonObject.getString("type");
			if("relogin".equals(type)){
				final SwipeDialog dialog = new SwipeDialog(context,
						R.layout.logoutdialog, "下线通知");
				dialog.setDismissLocked(true);
				dialog.setCanceledOnTouchOutside(false);
				Window dialogWin = dialog.getWindow();
				// The receiver's context is not an activity, so the window is raised to a system
				// alert to let it show at all. This needs the system-alert-window permission.
				dialogWin.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
				dialog.setClickListeners(new ReloginClickListener(this,dialog),
						R.id.btnSure,
						R.id.btnCancel);
			}
		}
	}
}
