package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens NewuserCompleteActivity with no extras.
 */
class NewUserCompleteClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    NewUserCompleteClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewuserCompleteActivity.class);
        fragment.startActivity(intent);
    }
}
