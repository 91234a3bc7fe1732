/*
 * Callback a calls loadCities with the stored wheel, not the one passed in, and newValue + 1,
 * skipping it while activity.cityChanged is true.
 */
package com.jalvotia.carpoolingapp.activity;

import kankan.wheel.widget.WheelView;

class ProvinceWheelChangedListener implements kankan.wheel.widget.b {

    final ProvinceAndCitySelecterActivity activity;

    private final WheelView wheel;

    ProvinceWheelChangedListener(ProvinceAndCitySelecterActivity activity,
                                 WheelView wheel) {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void a(WheelView wheel, int oldValue, int newValue) {
        // ProvinceWheelScrollListener holds cityChanged true between its a and b callbacks; its b
        // then reloads once.
        if (!activity.cityChanged) {
            activity.loadCities(this.wheel, newValue + 1);
        }
    }
}
