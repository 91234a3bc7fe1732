/*
 * Feeds a wheel widget its labels from activity.provinceNames and reports that list's size as its
 * count, passing the item_wheel_city layout to the base adapter.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotia.carpoolingapp.R;

class CityWheelAdapter extends kankan.wheel.widget.a.b {

    final ProvinceAndCitySelecterActivity activity;

    protected CityWheelAdapter(ProvinceAndCitySelecterActivity activity,
                               Context context) {
        super(context, R.layout.item_wheel_city, 0);
        this.activity = activity;
        c(R.id.city_item);
        b(14);
    }

    @Override
    public View a(int index, View cachedView, ViewGroup parent) {
        return super.a(index, cachedView, parent);
    }

    @Override
    protected CharSequence a(int index) {
        // Row i shows provinceNames entry i + 1, so row 0 shows entry 1 and entry 0 is skipped.
        return activity.provinceNames.get(index + 1);
    }

    @Override
    public int a() {
        return activity.provinceNames.size();
    }
}
