/*
 * Callback object for the contact list. a() runs the registration check again only when phone
 * contacts exist, and otherwise only ends the refresh. b() does nothing.
 */
package com.jalvotia.carpoolingapp.activity;

public class ContactLoadMoreListener implements me.maxwin.view.c {

    final ContactListActivity activity;

    public ContactLoadMoreListener(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
    }


    @Override
    public void a() {
        if (null != ContactListActivity.phoneContacts && ContactListActivity.phoneContacts.size() > 0){
            activity.checkRegisteredContacts();
        }else{
            activity.onRefreshComplete();
        }
    }

    @Override
    public void b() {

    }
}
