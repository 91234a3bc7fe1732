/*
 * Runnable that NoticeHandler posts with a delay to show the soft keyboard for replyInput; it
 * extends TimerTask but runs through Handler.postDelayed.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 显示输入法
 *
 */
class ShowKeyboardTask2 extends TimerTask {
	final NoticeHandler handler;

	ShowKeyboardTask2(NoticeHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) this.handler.activity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		imm.showSoftInput(this.handler.activity.replyInput, 0);
	}
}
