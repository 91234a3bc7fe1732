/*
 * Click listener for HomeBannerFragment's search view that starts GoRightNowActivity, using the
 * fragment's host activity as the Intent context.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenGoRightNowClickListener implements View.OnClickListener {
    final HomeBannerFragment fragment;

    OpenGoRightNowClickListener(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GoRightNowActivity.class);
        fragment.startActivity(intent);
    }

}
