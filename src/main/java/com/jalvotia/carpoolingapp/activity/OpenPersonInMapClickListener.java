/*
 * Click listener for HomeBannerFragment's go-map view that starts PersonInMapActivity, using the
 * fragment's host activity as the Intent context.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenPersonInMapClickListener implements View.OnClickListener {
    final HomeBannerFragment fragment;

    OpenPersonInMapClickListener(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), PersonInMapActivity.class);
        fragment.startActivity(intent);

    }

}
