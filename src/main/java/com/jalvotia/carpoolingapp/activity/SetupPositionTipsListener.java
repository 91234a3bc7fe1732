/*
 * Receives input tips from the AMap search API, stores the raw tip list in the activity and shows
 * each tip's name through a new list adapter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class SetupPositionTipsListener implements Inputtips.InputtipsListener {
	final SetupPositonActivity activity;
	SetupPositionTipsListener(SetupPositonActivity activity){
		this.activity = activity;
	}
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// The stored tipList keeps the same order as the names shown, so a list position maps to
		// the matching Tip.
		activity.tipList = tipList;
		List<String> nameList = new ArrayList<String>();
		for (int i = 0; i < tipList.size(); i++) {
			Tip info = tipList.get(i);
			nameList.add(info.getName());
		}
		activity.tipsAdapter = new ArrayAdapter<String>(activity,
				2130903202, nameList);
		activity.listView.setAdapter(activity.tipsAdapter);
		activity.tipsAdapter.notifyDataSetChanged();
	}
	
}
