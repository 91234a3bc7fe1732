package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class AvatarPreviewClickListener implements View.OnClickListener{
    private final ProfileFragment fragment;

    AvatarPreviewClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A missing key and a blank or whitespace-only value are treated alike, so
        // BigImageActivity is only started with a non-empty url extra.
        if (fragment.prefs.getString("icon", null) == null || fragment.prefs.getString("icon", null).trim().length() == 0) {
            CommonUtil.showToast(fragment.getActivity(), "头像为空！");
        }else {
            Intent intent = new Intent(fragment.getActivity(), BigImageActivity.class);
            intent.putExtra("url", fragment.prefs.getString("icon", null));
            fragment.startActivity(intent);
        }
    }
}
