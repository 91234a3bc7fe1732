/*
 * Click handler on the pyq entry that opens PersonalPyqActivity from the fragment's activity,
 * passing no extras.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class PyqClickListener implements View.OnClickListener {
    PyqClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),
                PersonalPyqActivity.class);
        fragment.startActivity(intent);
    }
}
