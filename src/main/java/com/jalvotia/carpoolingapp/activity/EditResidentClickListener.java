/*
 * Click handler on the often-come row that opens EditResidentActivity. It passes the stored
 * "often_come" preference as an extra, or an empty string when unset, so the editor starts from
 * the saved value.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class EditResidentClickListener implements View.OnClickListener {

    EditResidentClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                EditResidentActivity.class);
        intent.putExtra("often_come",
                fragment.prefs.getString("often_come", ""));
        fragment.startActivity(intent);
    }
}
