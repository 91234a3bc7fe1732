/*
 * HTTP callback for ContactListActivity's contact query. Both paths first call onRefreshComplete.
 * A non-null success body goes to handleContactsResponse. A failure or a null success body falls
 * back to the contacts already held, then to the phone's own contacts.
 */
package com.jalvotia.carpoolingapp.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotia.carpoolingapp.bean.PhotoItem;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.Header;

class ContactListResponseHandler extends AsyncHttpResponseHandler {

    final ContactListActivity activity;

    ContactListResponseHandler(ContactListActivity contactListActivity) {
        super();
        this.activity = contactListActivity;
    }

    /**
     * On failure the list keeps the contacts already held, or else uses a copy of
     * phoneContacts. With neither, the adapter is left unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        activity.onRefreshComplete();
        CommonUtil.dismissProgressDialog();
        if (ContactListActivity.contactList.size() >= 1){
            activity.contactAdapter.setContacts(ContactListActivity.contactList);
            activity.contactAdapter.notifyDataSetChanged();
        }else if (null != ContactListActivity.phoneContacts && ContactListActivity.phoneContacts.size() >= 1){
            // Copying into a new list keeps later additions to or removals from contactList out of
            // phoneContacts.
            ContactListActivity.contactList = new ArrayList<PhotoItem>(ContactListActivity.phoneContacts);
            activity.contactAdapter.setContacts(ContactListActivity.contactList);
            activity.contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // Logs the body as text, or null when none arrived, before any handling.
        LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + (null != responseBytes ? new String(responseBytes) : null));
        activity.onRefreshComplete();
        // This branch does not dismiss the progress dialog here; only the null-body branch below
        // does.
        if (null != responseBytes){
            activity.handleContactsResponse(new String(responseBytes));
        }else{
            CommonUtil.dismissProgressDialog();
            // Same fallback order as onFailure: a non-empty contactList first, then a non-empty
            // phoneContacts, otherwise the adapter is left alone.
            if (ContactListActivity.contactList.size() >= 1){
                activity.contactAdapter.setContacts(ContactListActivity.contactList);
                activity.contactAdapter.notifyDataSetChanged();
            }else if (null != ContactListActivity.phoneContacts && ContactListActivity.phoneContacts.size() >= 1){
                ContactListActivity.contactList = new ArrayList<PhotoItem>(ContactListActivity.phoneContacts);
                activity.contactAdapter.setContacts(ContactListActivity.contactList);
                activity.contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
