package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the province and city selector with no extras and does not wait for a result.
 */
class ProvinceCityClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    ProvinceCityClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ProvinceAndCitySelecterActivity.class);
        fragment.startActivity(intent);
    }
}
