/*
 * Ends each half of a flip of activity.container between the map and the list frame. With entering
 * true it swaps the visible view and posts the second half; with entering false it re-enables the
 * container and inverts listMode. Both store the shown view in prefsEditor and commit it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.view.animation.Animation;

import com.jalvotia.carpoolingapp.R;

final class FlipAnimationEndListener implements Animation.AnimationListener {

    private final int position;

    /**
     * False only for the closing listener that FlipAnimationRunnable attaches when position is
     * above -1.
     */
    private final boolean entering;

    final PersonInMapActivity activity;

    FlipAnimationEndListener(PersonInMapActivity activity,
                             int currentPosition, boolean entering) {
        this.activity = activity;
        this.position = currentPosition;
        this.entering = entering;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (entering) {
            // Posted rather than started here, so the second half begins after this end callback
            // returns.
            activity.container.post(new FlipAnimationRunnable(activity, position));
            // Here listMode only picks the view to reveal and is left unchanged; the label names
            // the other view.
            if (activity.listMode) {
                activity.container.findViewById(R.id.ll_map).setVisibility(
                        View.GONE);
                activity.container.findViewById(R.id.ll_listmode_frame)
                        .setVisibility(View.VISIBLE);
                activity.mapSwitchText.setText("地图");
                activity.prefsEditor.putString("user_hobby_hclb_or_dt", "lb");
            } else {
                activity.container.findViewById(R.id.ll_listmode_frame).setVisibility(
                        View.GONE);
                activity.container.findViewById(R.id.ll_map).setVisibility(
                        View.VISIBLE);
                activity.mapSwitchText.setText("好车列表");
                activity.prefsEditor.putString("user_hobby_hclb_or_dt", "dt");
            }
        } else {
            activity.container.setEnabled(true);
            // Same visibility as the entering branch for this listMode, then listMode is inverted:
            // listMode true ends with the list shown and listMode false, so the next flip reveals
            // the map.
            if (activity.listMode) {
                activity.container.findViewById(R.id.ll_listmode_frame)
                        .setVisibility(View.VISIBLE);
                activity.container.findViewById(R.id.ll_map).setVisibility(View.GONE);
                activity.listMode = false;
                activity.mapSwitchText.setText("地图");
                activity.prefsEditor.putString("user_hobby_hclb_or_dt", "lb");
            } else {
                activity.container.findViewById(R.id.ll_map).setVisibility(View.VISIBLE);
                activity.container.findViewById(R.id.ll_listmode_frame).setVisibility(
                        View.GONE);
                activity.listMode = true;
                activity.mapSwitchText.setText("好车列表");
                activity.prefsEditor.putString("user_hobby_hclb_or_dt", "dt");
            }
        }
        activity.prefsEditor.commit();
    }
}
