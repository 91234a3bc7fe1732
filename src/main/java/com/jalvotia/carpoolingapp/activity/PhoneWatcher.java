/*
 * Phone-field counterpart of PasswordWatcher. It sets phoneFilled from whether the text is empty
 * and shows or hides clearPhoneButton. It then applies the shared rule that the submit button is
 * styled and clickable only when both fields are filled. Both watchers check this rule again on
 * every edit, so emptying either field disables submission.
 */
package com.jalvotia.carpoolingapp.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotia.carpoolingapp.R;

/**
 * 登录输入监听器
 * 
 */
class PhoneWatcher implements TextWatcher {
	final NewUserActivity activity;

	PhoneWatcher(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    	// Null and zero-length input are both treated as an empty field.
    	if(s != null && s.length() > 0){
    		this.activity.phoneFilled = true;
    		this.activity.clearPhoneButton.setVisibility(View.VISIBLE);
    	}else{
    		this.activity.phoneFilled = false;
    		this.activity.clearPhoneButton.setVisibility(View.INVISIBLE);
    	}
    	// 无编辑内容不能提交
		if (this.activity.phoneFilled && this.activity.passwordFilled) {
			this.activity.submitButton.setBackgroundResource(R.drawable.btn_login_bg);// 按钮的背景图片
			this.activity.submitButton.setClickable(true);// 按钮启用
			this.activity.submitButton.setTextColor(Color.WHITE);// 按钮文字颜色
			// Each switch to enabled restores the activity as the button's click target.
			this.activity.submitButton.setOnClickListener(this.activity);
			return;
		} else {
			this.activity.submitButton.setBackgroundResource(R.drawable.login_button_bg_disable);// 按钮的背景图片
			this.activity.submitButton.setClickable(false);// 按钮不启用
			this.activity.submitButton.setTextColor(this.activity.getResources().getColor(R.color.font_disabled));// 按钮文字颜色
		}
    }

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
