/*
 * Click handler on the profile's card entry that opens CardInfoActivity from the fragment's
 * activity, passing no extras.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class CardInfoClickListener implements View.OnClickListener {
    CardInfoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                CardInfoActivity.class);
        fragment.startActivity(intent);
    }
}
