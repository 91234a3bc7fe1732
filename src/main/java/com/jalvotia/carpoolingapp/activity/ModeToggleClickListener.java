package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Click handler for the schedule toggle.
 */
class ModeToggleClickListener implements View.OnClickListener {

    final PublicRouteActivity activity;

    private final LinearLayout layout1;

    private final LinearLayout layout2;

    private final ImageButton button;

    ModeToggleClickListener(PublicRouteActivity activity,
                            LinearLayout layout1, LinearLayout layout2, ImageButton button) {
        this.activity = activity;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // showSchedule receives layout2's id rather than the view. layout2 also decides the start
        // button's background.
        activity.showSchedule(layout1, layout2.getId());
        activity.setStartBtnBackground(button, layout2);
    }
}
