package com.jalvotia.carpoolingapp.activity;

import android.widget.RadioGroup;

import com.jalvotia.carpoolingapp.R;

/**
 * Tab切换事件监听
 */
class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final FragmentBottomTabPager pager;

    TabCheckedChangeListener(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves the current tab
        // unchanged.
        switch (checkedId) {
            case R.id.rb_discover:
                pager.tabHost.setCurrentTab(0);
                break;

            case R.id.rb_partners:
                pager.tabHost.setCurrentTab(1);
                break;

            case R.id.rb_notify:
                pager.tabHost.setCurrentTab(2);
                break;

            case R.id.rb_profile:
                pager.tabHost.setCurrentTab(3);
                break;
        }
    }
}
