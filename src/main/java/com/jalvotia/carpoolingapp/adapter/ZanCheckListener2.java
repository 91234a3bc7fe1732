/*
 * Reacts to the like checkbox of one row. It disables the box, computes the row's new like count
 * and comma-separated liker list, stores them in a ZanCallback, and sends an add or remove request
 * through the adapter. The row's data changes only when that callback reports success. The box is
 * re-enabled on success, on failure, or at once when there is no liker list to remove from.
 */
package com.jalvotia.carpoolingapp.adapter;

import android.widget.CompoundButton;

import com.jalvotia.carpoolingapp.util.CommonUtil;

class ZanCheckListener2 implements CompoundButton.OnCheckedChangeListener {
	private final int position;
	final PyqListAdapter2 adapter;

	ZanCheckListener2(PyqListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		CommonUtil.playClickAnimation(button);
		// Disabled until the request finishes, so another toggle cannot start a second request for
		// the same row meanwhile.
		button.setEnabled(false);
		int pyqId = adapter.pyqList.get(position).getId();
		adapter.zanCount = adapter.pyqList.get(position).getZan();
		adapter.zanUsers = adapter.pyqList.get(position).getZan_users();
		ZanCallback callback = new ZanCallback(this, button, position);
		if (button.isChecked()) {// 点赞
			// Appends the user after a comma, or starts the list when it is empty; with user "b",
			// "a" becomes "a,b" and an empty list becomes "b".
			if (adapter.zanUsers != null && !adapter.zanUsers.equals("")) {
				adapter.zanUsers += "," + adapter.userTel;
			} else {
				adapter.zanUsers = adapter.userTel;
			}
			adapter.zanCount++;
			callback.zanCount = adapter.zanCount;
			callback.zanUsers = adapter.zanUsers;
			adapter.addZan(pyqId, adapter.userTel, position,
					adapter.pyqList.get(position).getIssuertel(), callback);
		} else {// 取消点赞
			if (adapter.zanUsers != null) {
				// Tries the user followed by a comma first, then preceded by one, then alone.
				// Removing "b" turns "a,b,c" into "a,c", "a,b" into "a", and "b" into "".
				if (adapter.zanUsers.contains(adapter.userTel + ",")) {
					adapter.zanUsers = adapter.zanUsers.replaceAll(adapter.userTel + ",", "");
				} else if (adapter.zanUsers.contains("," + adapter.userTel)) {
					adapter.zanUsers = adapter.zanUsers.replaceAll(","
							+ adapter.userTel, "");
				} else if(adapter.zanUsers.contains(adapter.userTel)){
					adapter.zanUsers = adapter.zanUsers.replaceAll(adapter.userTel, "");
				}
				adapter.zanCount--;
				callback.zanCount = adapter.zanCount;
				callback.zanUsers = adapter.zanUsers;
				adapter.removeZan(pyqId, adapter.userTel, position, callback);
			} else {
				// With no liker list nothing is sent, so the box is simply re-enabled here.
				button.setEnabled(true);
			}
		}
	}
}
