/*
 * Styles a clickable text span in the main top bar colour with no underline, and on click starts
 * ShowAgreementActivity from the owning NewUserActivity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

/**
 * 
 * 描述：点击打开用户协议
 *
 */
class AgreementSpan extends ClickableSpan {
	final NewUserActivity activity;

	/**
	 * The activity is used both for the colour resource lookup and as the context that launches
	 * the agreement screen.
	 */
	public AgreementSpan(NewUserActivity newUserActivity) {
		activity = newUserActivity;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(activity.getResources().getColor(R.color.main_top_bar_bg));// 设置文本颜色
		// 去掉下划线
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, ShowAgreementActivity.class);
		activity.startActivity(intent);
	}
}
