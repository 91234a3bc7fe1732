package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class BigImageClickListener implements View.OnClickListener {
    private final BigImageActivity activity;

    BigImageClickListener(BigImageActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is deleted while no image path is set.
        if(activity.currentPath!=null)
            activity.deleteImage(activity.currentPath);
    }
}
