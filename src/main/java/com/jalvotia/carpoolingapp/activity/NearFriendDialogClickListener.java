package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

/**
 * Handles the filter dialog's OK and Cancel buttons.
 */
class NearFriendDialogClickListener implements View.OnClickListener {
    final NearfriendsActivity activity;

    NearFriendDialogClickListener(NearfriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dlg_btn_ok:
            // The dialog values are collected first so the JSON built next reflects what is on
            // screen.
            activity.filterDialog.collectFilter();
            // Kept in a static field, so the filter outlives this dialog and this activity
            // instance.
            NearfriendsActivity.filterJson = activity.filterDialog.getFilterJson(null);
            try {
                activity.requestNearby();
            } catch (Exception e) {
                e.printStackTrace();
                // the dialog stays open when the request could not be sent
                break;
            }
            activity.filterDialog.dismiss();
            break;
        case R.id.dlg_btn_cancel:
            activity.filterDialog.dismiss();
            break;

        default:
            break;
        }
    }
}
