/*
 * Click listener that closes the ContactListActivity it holds by calling finish on it; it keeps no
 * other state.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class ContactCloseClickListener implements View.OnClickListener {

    final ContactListActivity activity;

    ContactCloseClickListener(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
