/*
 * Save action for the resident screen. It passes the untrimmed often-come text to updateOftenCome
 * when the text has a non-whitespace character, and otherwise shows a toast and sends nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class SaveResidentClickListener implements View.OnClickListener {

    final EditResidentActivity activity;

    SaveResidentClickListener(EditResidentActivity editResidentActivity) {
        this.activity = editResidentActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.oftenComeEdit.getText().toString().trim().length() > 0){
            activity.updateOftenCome(activity.oftenComeEdit.getText().toString());
        }else{
            CommonUtil.showToast(activity.context, "输入不能为空");
        }
    }
}
