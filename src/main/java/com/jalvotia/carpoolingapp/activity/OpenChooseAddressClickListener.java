/*
 * Click listener for MessageTabsFragment's chat title button. It starts ChooseAddctivity, using
 * the fragment's host activity as the Intent context.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class OpenChooseAddressClickListener implements View.OnClickListener {
    final MessageTabsFragment fragment;

    OpenChooseAddressClickListener(MessageTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChooseAddctivity.class);
        fragment.startActivity(intent);
    }

}
