/*
 * Text watcher that keeps the activity's save button in step with an input field: on every change
 * the button is enabled and shown in the usable color only when the text has at least one
 * non-whitespace character.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotia.carpoolingapp.R;

class CareerTextWatcher implements TextWatcher {

    final EditCareerActivity activity;

    CareerTextWatcher(EditCareerActivity editCareerActivity) {
        this.activity = editCareerActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 如果输入内容不为空并且不全是空格，"保存"按钮可进行点击，否则不允许点击
        if (null != s && 0 < s.length() && s.toString().trim().length() > 0 ){
            activity.saveView.setTextColor(activity.getResources().getColor(R.color.text_usable_color));
            activity.saveView.setEnabled(true);
        }else{
            // Null, empty or all-whitespace text, for example "   ", disables the button and greys
            // it.
            activity.saveView.setTextColor(activity.getResources().getColor(R.color.text_unusable_color));
            activity.saveView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
