/*
 * Umeng notification click handler for MyApplication whose custom-action callback is empty, so
 * custom-action clicks do nothing here.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class PushClickHandler extends UmengNotificationClickHandler {
	final MyApplication owner;

	PushClickHandler(MyApplication myApplication) {
		this.owner = myApplication;
	}

	@Override
	public void dealWithCustomAction(Context context, final UMessage msg) {

	}
}
