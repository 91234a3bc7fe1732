package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    ToggleVisibilityClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Hides the share button and shows the scroll view. A second click leaves both views as
        // they are.
        fragment.shareButton.setVisibility(View.GONE);
        fragment.scrollView.setVisibility(View.VISIBLE);
    }
}
