/*
 * Clickable span used in ReplyAdapter lines. It draws in link colour without an underline and,
 * when tapped, opens UserDetailInfoActivity with its phone number as the "tel" extra.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvotia.carpoolingapp.activity.UserDetailInfoActivity;

class UserTelSpan extends ClickableSpan {
	final ReplyAdapter adapter;
	private String tel;
	public UserTelSpan(ReplyAdapter adapter, String tel) {
		this.adapter = adapter;
		this.tel=tel;
	}
	@Override
	public void updateDrawState(TextPaint textpaint)
{
    textpaint.setColor(textpaint.linkColor);
    textpaint.setUnderlineText(false);
}
	@Override
	public void onClick(View view)
{
    // Starts the activity from the ReplyAdapter's context.
    Intent intent = new Intent(adapter.context, UserDetailInfoActivity.class);
    intent.putExtra("tel", tel);
    adapter.context.startActivity(intent);
}

}
