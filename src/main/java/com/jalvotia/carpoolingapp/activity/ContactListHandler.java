/*
 * Handler that answers every message, whatever its what value, by asking the contact list activity
 * to check which contacts are registered.
 */
package com.jalvotia.carpoolingapp.activity;

import android.os.Handler;
import android.os.Message;

class ContactListHandler extends Handler {

    final ContactListActivity activity;

    ContactListHandler(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.checkRegisteredContacts();
    }
}
