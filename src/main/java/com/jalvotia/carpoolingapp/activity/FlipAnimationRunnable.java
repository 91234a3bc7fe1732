/*
 * Starts the closing half of a flip on activity.container as a 500 ms decelerating
 * Rotate3dAnimation about its centre. A position above -1 turns it from 270 to 360 degrees and
 * attaches a FlipAnimationEndListener with entering false; any other position turns it from 90 to
 * 0 with no listener.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.animation.DecelerateInterpolator;

import com.jalvotia.carpoolingapp.util.Rotate3dAnimation;

final class FlipAnimationRunnable implements Runnable {
    /**
     * <p>
     * 当前即将展示的页面号
     * </p>
     */
    private final int position;

    final PersonInMapActivity activity;

    public FlipAnimationRunnable(PersonInMapActivity activity, int currentPosition) {
        this.activity = activity;
        this.position = currentPosition;
    }

    @Override
    public void run() {
        final float centerX = activity.container.getWidth() / 2.0F;
        final float centerY = activity.container.getHeight() / 2.0F;
        Rotate3dAnimation rotation;

        if (position > -1) {
            rotation = new Rotate3dAnimation(270, 360, centerX, centerY,
                    310.0F, false);
            rotation.setAnimationListener(new FlipAnimationEndListener(activity,
                    position, false));
        } else {
            rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
                    310.0F, false);
        }

        rotation.setDuration(500);
        // No transform is held after the end, which leaves the view as it is since both paths end
        // face-on.
        rotation.setFillAfter(false);
        rotation.setInterpolator(new DecelerateInterpolator());
        activity.container.startAnimation(rotation);
    }
}
