/*
 * Switches MessageTabsFragment's tab host when a radio button is checked. Message selects tab 0,
 * friends tab 1 and my tab 2, matching the fragment array order; other ids are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.RadioGroup;

import com.jalvotia.carpoolingapp.R;

class TabRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MessageTabsFragment fragment;

    TabRadioCheckedListener(MessageTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.rd_go_message:
            fragment.tabHost.setCurrentTab(0);
            break;
        case R.id.rd_go_my:
            fragment.tabHost.setCurrentTab(2);
            break;
        case R.id.rd_go_friends:
            fragment.tabHost.setCurrentTab(1);
            break;
        default:
            break;
        }
    }

}
