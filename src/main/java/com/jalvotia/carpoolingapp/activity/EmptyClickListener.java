/*
 * Click listener that HomeBannerFragment attaches to its go-right-now view; onClick is empty, so
 * taps there do nothing.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final HomeBannerFragment fragment;

    EmptyClickListener(HomeBannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
