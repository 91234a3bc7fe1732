package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

class LogoutClickListener2 implements DialogInterface.OnClickListener {
    private final FragmentBottomTabPager pager;

    LogoutClickListener2(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        pager.conflictDialogBuilder = null;

        // 清除用户缓存信息
        SharedPreferences.Editor editor = MyApplication.getInstance().prefs.edit();
        editor.clear();
        // commit writes synchronously, so the cleared preferences are stored before the login
        // screen starts.
        editor.commit();

        pager.finish();
        pager.startActivity(new Intent(pager, LoginActivity.class));
    }
}
