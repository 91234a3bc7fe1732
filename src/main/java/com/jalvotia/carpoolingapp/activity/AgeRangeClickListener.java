/*
 * Opens an AgeLayerDialog with a fixed title over the profile fragment's host activity. A new
 * dialog is built on every click of the bound view.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.view.AgeLayerDialog;

class AgeRangeClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    AgeRangeClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 更改年龄层
        AgeLayerDialog dialog = new AgeLayerDialog(fragment.getActivity(), "年龄层");
        dialog.show();
    }
}
