/*
 * Callback a sets activity.cityChanged so ProvinceWheelChangedListener skips reloading; callback b
 * clears it, reloads cities into provinceWheel for cityWheel's current item plus one, takes
 * provinceName from that same shifted index and refreshes the title.
 */
package com.jalvotia.carpoolingapp.activity;

import kankan.wheel.widget.WheelView;

class ProvinceWheelScrollListener implements kankan.wheel.widget.d {

    final ProvinceAndCitySelecterActivity activity;

    private final WheelView provinceWheel;

    private final WheelView cityWheel;

    ProvinceWheelScrollListener(ProvinceAndCitySelecterActivity activity,
                                WheelView provinceWheel, WheelView cityWheel) {
        this.activity = activity;
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
    }

    @Override
    public void a(WheelView wheel) {
        activity.cityChanged = true;
    }

    @Override
    public void b(WheelView wheel) {
        activity.cityChanged = false;
        activity.loadCities(provinceWheel, cityWheel.getCurrentItem() + 1);
        // Same +1 offset as CityWheelAdapter: item 0 maps to provinceNames entry 1.
        activity.provinceName = (String) activity.provinceNames.get(cityWheel
                .getCurrentItem() + 1);
        activity.titleView.setText(activity.buildHometown());
    }
}
