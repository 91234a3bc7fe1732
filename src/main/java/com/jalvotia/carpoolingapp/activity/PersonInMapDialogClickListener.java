/*
 * Handles the filter dialog's two buttons: btn_enable builds a query from the dialog's selection,
 * hands it to mapOverlay and reloads nearby users with it, then closes the dialog; btn_dismiss
 * only closes it. Other ids are ignored.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class PersonInMapDialogClickListener implements View.OnClickListener {

    final PersonInMapActivity activity;

    PersonInMapDialogClickListener(PersonInMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enable:
                // The selection is saved before it is read back, so buildQuery reads what was
                // just picked.
                activity.filterDialog.saveTabStates();
                activity.filterKeyword = activity.filterDialog
                        .buildQuery("modificationDate");
                activity.mapOverlay
                        .setKeyword(activity.filterKeyword);
                // "-1" is filled in when no ids are selected, so loadNearbyUsers gets non-null ids
                // from this call.
                if (activity.selectedIds == null)
                    activity.selectedIds = "-1";
                activity.mapOverlay.loadNearbyUsers(activity.filterKeyword,
                        activity.selectedIds);
                activity.filterDialog.dismiss();
                break;
            case R.id.btn_dismiss:
                activity.filterDialog.dismiss();
                break;
        }
    }
}
