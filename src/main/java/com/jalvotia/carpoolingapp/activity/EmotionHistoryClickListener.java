package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.view.MarriageDialog;

/**
 * Only shows the emotion history dialog. This listener reads no choice back from it.
 */
class EmotionHistoryClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    EmotionHistoryClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 更改情感经历
        MarriageDialog dialog = new MarriageDialog(fragment.getActivity(), "情感经历");
        dialog.show();
    }
}
