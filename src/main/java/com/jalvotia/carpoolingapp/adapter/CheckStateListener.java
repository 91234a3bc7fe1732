/*
 * Records each checkbox toggle in CheckBoxListAdapter's checkedStates under the row position given
 * at construction. The value comes from the button's current state, so the map holds the last
 * state seen for that row.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

class CheckStateListener implements CompoundButton.OnCheckedChangeListener {
	final CheckBoxListAdapter adapter;
	private final int position;

	CheckStateListener(CheckBoxListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			adapter.checkedStates.put(position, true);
		} else {
			adapter.checkedStates.put(position, false);
		}
	}
}
