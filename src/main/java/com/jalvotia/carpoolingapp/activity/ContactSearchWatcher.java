/*
 * Text watcher on the contact search box that filters only when the query actually changes.
 * beforeTextChanged saves the old text and onTextChanged compares the new text with it. Nothing is
 * filtered while contactList is empty.
 */
package com.jalvotia.carpoolingapp.activity;

import android.text.Editable;
import android.text.TextWatcher;

// 编辑框的搜索内容变化满足触发条件进行筛选
class ContactSearchWatcher implements TextWatcher {

    final ContactListActivity activity;

    private String previousText;

    private String currentText;

    ContactSearchWatcher(ContactListActivity contactListActivity) {
        this.activity = contactListActivity;
        previousText = null;
        currentText = null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s.toString();
        if (!currentText.equals(previousText)) {
            // A query that extends the old one passes true and any other change passes false. For
            // example, "wa" to "wan" passes true, and "wan" to "wa" passes false.
            if (currentText.startsWith(previousText)) {
                if (ContactListActivity.contactList.size() > 0){
                    activity.filterContacts(currentText, true);
                }
            } else {
                if (ContactListActivity.contactList.size() > 0){
                    activity.filterContacts(currentText, false);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
