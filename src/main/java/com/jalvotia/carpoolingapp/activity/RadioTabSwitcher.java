/*
 * Maps the checked radio button to a tab index on the fragment's tabHost: news_radio selects tab 0
 * and notice_radio selects tab 1; other ids are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.RadioGroup;

import com.jalvotia.carpoolingapp.R;

/**
 * 组合按钮点击监听
 */
class RadioTabSwitcher implements RadioGroup.OnCheckedChangeListener {
    final TabsFragment holder;

    RadioTabSwitcher(TabsFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
    	switch(checkId){
    	case R.id.news_radio:
    		this.holder.tabHost.setCurrentTab(0);
    		break;
    	case R.id.notice_radio:
    		this.holder.tabHost.setCurrentTab(1);
    		break;
    	}
    }
}
