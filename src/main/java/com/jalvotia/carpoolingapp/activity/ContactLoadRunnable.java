/*
 * Runnable that loads the phone's contacts into the activity, then sends empty message 1 to the
 * activity's handler.
 */
package com.jalvotia.carpoolingapp.activity;

class ContactLoadRunnable implements Runnable {

    final ContactListActivity activity;

    ContactLoadRunnable(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }

    @Override
    public void run() {
        activity.loadPhoneContacts();
        activity.handler.sendEmptyMessage(1);
    }
}
