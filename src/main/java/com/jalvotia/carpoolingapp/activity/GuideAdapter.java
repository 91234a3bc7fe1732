/*
 * Adapter for a Gallery of first-run guide pages, with one page for each entry of
 * FirstRunIndicateActivity.guideImages. Each page is a full-size vertical LinearLayout whose
 * background is that image. The final page also holds a button built by the activity's
 * createStartButton. Item values are the image resource ids, and item ids are the positions.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

class GuideAdapter extends BaseAdapter {
    final FirstRunIndicateActivity activity;
 
    GuideAdapter(FirstRunIndicateActivity firstrunindicateactivity) {
    	super();
        
        activity = firstrunindicateactivity;
    }

    public int getCount() {
        return FirstRunIndicateActivity.guideImages.length;
    }

    public Object getItem(int i) {
        return Integer.valueOf(FirstRunIndicateActivity.guideImages[i]);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
    	LinearLayout linearlayout;
        if (null == view) {
            linearlayout = new LinearLayout(activity);
            // -1 is MATCH_PARENT for both the width and the height.
            linearlayout.setLayoutParams(new Gallery.LayoutParams(-1, -1));
            linearlayout.setOrientation(LinearLayout.VERTICAL);
            linearlayout.setBackgroundResource(FirstRunIndicateActivity.guideImages[i]);
            // the last page carries the start button
            if (i == FirstRunIndicateActivity.guideImages.length - 1) {
                linearlayout.addView(activity.createStartButton());
            }
            
        } else {
            // A recycled layout only gets its background swapped. On the last page its children
            // are removed first, so the start button is never added twice.
            linearlayout = (LinearLayout) view;
            linearlayout.setBackgroundResource(FirstRunIndicateActivity.guideImages[i]);
            if (i == FirstRunIndicateActivity.guideImages.length - 1) {
                linearlayout.removeAllViews();
                linearlayout.addView(activity.createStartButton());
            }
        }
        return linearlayout;
    }

}
