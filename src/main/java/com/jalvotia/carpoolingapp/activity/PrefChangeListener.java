package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;

/**
 * Only a change to the "icon" key has an effect. All other keys are ignored.
 */
class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    PrefChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if ("icon".equals(key)) {
            fragment.ageView.setText("变化鸟");
        }

    }

}
