/*
 * Click handler on the settings entry that starts SetActivity from the profile fragment with a
 * plain intent.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    SettingsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                SetActivity.class);
        fragment.startActivity(intent);
    }
}
