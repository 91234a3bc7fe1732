/*
 * On a click, calls addPointRow with layout1 and layout2's id, then binds the given ImageButton to
 * layout2.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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
        // addPointRow receives layout2's id rather than the view. The button then hides layout2
        // when tapped.
        activity.addPointRow(layout1, layout2.getId());
        // Called after addPointRow on every click, so each click binds the button again.
        activity.bindAddButton(button, layout2);
    }
}
