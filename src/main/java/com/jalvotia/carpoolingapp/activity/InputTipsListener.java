/*
 * Turns suggestions from the AMap input-tips service into a list of names. It installs them as a
 * new ArrayAdapter with the route_inputs layout on the activity's focused address field.
 */
package com.jalvotia.carpoolingapp.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.jalvotia.carpoolingapp.R;

import java.util.ArrayList;
import java.util.List;

class InputTipsListener implements Inputtips.InputtipsListener {

    final GoRightNowActivity activity;

    InputTipsListener(GoRightNowActivity goRightNowActivity) {
        this.activity = goRightNowActivity;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        ArrayList arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                arrayList.add(list.get(i2).getName());
            }
            // A new adapter is made for each callback and stored on the activity as tipsAdapter,
            // replacing the old one instead of updating it.
            this.activity.tipsAdapter = new ArrayAdapter(this.activity, R.layout.route_inputs, arrayList);
            this.activity.focusedAddressEdit.setAdapter(this.activity.tipsAdapter);
            this.activity.tipsAdapter.notifyDataSetChanged();
            return;
        }
    }
}
