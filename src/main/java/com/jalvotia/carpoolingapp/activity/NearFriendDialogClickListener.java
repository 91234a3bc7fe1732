/*
 * Handles the two buttons of NearfriendsActivity's filter dialog. Confirm saves the tab states,
 * stores the built query in the static filterJson and calls requestNearby; clean only dismisses
 * the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

class NearFriendDialogClickListener implements View.OnClickListener {
    final NearfriendsActivity activity;

    NearFriendDialogClickListener(NearfriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_sex_confirm:
            // Tab states are saved before buildQuery runs, and filterJson is set before the
            // request is made.
            activity.filterDialog.saveTabStates();
            NearfriendsActivity.filterJson = activity.filterDialog.buildQuery(null);
            try {
                activity.requestNearby();
            } catch (Exception e) {
                e.printStackTrace();
                // the dialog stays open when the request could not be sent
                break;
            }
            activity.filterDialog.dismiss();
            break;
        case R.id.tv_sex_clean:
            activity.filterDialog.dismiss();
            break;

        default:
            break;
        }
    }
}
