/*
 * Closes the image screen when any item in its adapter view is tapped.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.AdapterView;

class BigImageItemClickListener implements AdapterView.OnItemClickListener {

    final BigImageActivity activity;

    BigImageItemClickListener(BigImageActivity bigImageActivity) {
        this.activity = bigImageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position and id are ignored, so a tap on any item ends the activity the same way.
        this.activity.finish();
    }
}
