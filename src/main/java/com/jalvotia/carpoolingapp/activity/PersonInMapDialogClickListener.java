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
            case R.id.dialog_push_confirm:
                // The selection is saved before it is read back, so getSelection returns what was
                // just picked.
                activity.filterDialog.saveSelection();
                activity.filterKeyword = activity.filterDialog
                        .getSelection("modificationDate");
                activity.mapOverlay
                        .setFilter(activity.filterKeyword);
                // When no ids are selected, "-1" is sent instead of null.
                if (activity.selectedIds == null)
                    activity.selectedIds = "-1";
                activity.mapOverlay.refresh(activity.filterKeyword,
                        activity.selectedIds);
                activity.filterDialog.dismiss();
                break;
            // Cancel dismisses without saving the selection.
            case R.id.dialog_push_cancel:
                activity.filterDialog.dismiss();
                break;
        }
    }
}
