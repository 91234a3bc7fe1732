/*
 * Click handler on the certify entry that starts CertifyActivity from the fragment with a bare
 * intent.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class CertifyClickListener implements View.OnClickListener {
    CertifyClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CertifyActivity.class);

        fragment.startActivity(intent);
    }
}
