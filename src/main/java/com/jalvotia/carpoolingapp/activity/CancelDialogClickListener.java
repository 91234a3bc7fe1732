package com.jalvotia.carpoolingapp.activity;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    private final FragmentBottomTabPager pager;

    CancelDialogClickListener(FragmentBottomTabPager pager){
        this.pager = pager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
