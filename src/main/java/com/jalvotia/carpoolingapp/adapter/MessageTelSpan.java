/*
 * Clickable span used in MessageAdapter lines. It draws in link colour without an underline and,
 * when tapped, opens UserDetailInfoActivity with its string as the "tel" extra.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class MessageTelSpan extends ClickableSpan{
		final MessageAdapter adapter;
		private String tel;
		public MessageTelSpan(MessageAdapter adapter, String tel){
			this.adapter=adapter;
			this.tel=tel;
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
		// Uses the paint's link colour so the span matches the view's link styling.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
		}
		

		@Override
		public void onClick(View widget) {
			Intent intent=new Intent(adapter.context, UserDetailInfoActivity.class);
			intent.putExtra("tel", tel);
			adapter.context.startActivity(intent);
	    }
	}
