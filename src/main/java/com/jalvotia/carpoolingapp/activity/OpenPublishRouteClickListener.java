/*
 * Click listener for HomeBannerFragment's publish-route view that starts NewPublishRouteActivity,
 * using the fragment's host activity as the Intent context.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenPublishRouteClickListener implements View.OnClickListener {
    final HomeBannerFragment fragment;

    OpenPublishRouteClickListener(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewPublishRouteActivity.class);
        fragment.startActivity(intent);
    }

}
