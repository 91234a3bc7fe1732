/*
 * Receives AMap input-tip results for a FilterDialog and shows their names as suggestions in the
 * dialog's focused place field.
 */
package com.jalvotia.carpoolingapp.view;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips.InputtipsListener;
import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示监听
 */
class TipsListener implements InputtipsListener {
	final FilterDialog dialog;

	TipsListener(FilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		List<String> listString = new ArrayList<String>();
		// Null or empty results leave the current suggestions untouched. Otherwise a new adapter
		// built from the tip names replaces the old one.
		if (tipList != null && tipList.size() > 0) {
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			dialog.tipsAdapter = new ArrayAdapter<String>(dialog.context,
					R.layout.route_inputs, listString);
			dialog.focusedEdit.setAdapter(dialog.tipsAdapter);
			dialog.tipsAdapter.notifyDataSetChanged();
			return;
		} else {
			return;
		}
	}
}
