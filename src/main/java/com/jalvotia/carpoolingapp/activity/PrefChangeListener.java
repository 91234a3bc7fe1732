/*
 * Registered on the shared preferences in onCreateView. When the "icon" key changes, it redraws
 * the age text from "age_layer" by indexing R.array.age_range, or shows the placeholder for a
 * negative index. Changes to other keys are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.SharedPreferences;

import com.jalvotia.carpoolingapp.R;

class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    PrefChangeListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if ("icon".equals(key)) {
            if (sharedPreferences.getInt("age_layer", -1) >= 0) {
                fragment.ageView.setText(fragment.ageView.getResources().getStringArray(
                        R.array.age_range)[sharedPreferences.getInt("age_layer", -1)]);
            } else {
                fragment.ageView.setText("请选择");
            }
        }

    }

}
