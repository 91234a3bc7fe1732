/*
 * Receives keyword suggestions from the AMap input-tips service and shows them in suggestionList
 * through a new TipListAdapter.
 */
package com.jalvotia.carpoolingapp.activity;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.adapter.TipListAdapter;

import java.util.List;

/**
 * 关键字查询联想
 * 
 */
class TipsListener implements Inputtips.InputtipsListener {
	final NewSetupPositonActivity activity;

	TipsListener(NewSetupPositonActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
            // A null or empty result leaves the previous suggestions in place; rCode is not
            // checked.
            if (tipList != null && tipList.size() > 0) {
            	this.activity.suggestionList.setAdapter(new TipListAdapter(this.activity, tipList));
            }
    }
}
