/*
 * Callback b stores the activity.cities entry at cityWheel's current item as cityName and redraws
 * the title from buildHometown(); callback a is empty.
 */
package com.jalvotia.carpoolingapp.activity;

import kankan.wheel.widget.WheelView;

class CityWheelScrollListener implements kankan.wheel.widget.d {

    final ProvinceAndCitySelecterActivity activity;

    private final WheelView cityWheel;

    CityWheelScrollListener(ProvinceAndCitySelecterActivity activity,
                            WheelView cityWheel) {
        this.activity = activity;
        this.cityWheel = cityWheel;
    }

    @Override
    public void a(WheelView wheel) {
    }

    @Override
    public void b(WheelView wheel) {
        // cities is indexed directly, with no +1 offset.
        activity.cityName = activity.cities[cityWheel.getCurrentItem()];
        activity.titleView.setText(activity.buildHometown());
    }
}
