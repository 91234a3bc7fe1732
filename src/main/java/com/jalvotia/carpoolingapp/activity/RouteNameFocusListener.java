/*
 * When the route name field loses focus, looks up the entered name in the "route" table of
 * regionDb and shows a toast if a row with that routename already exists.
 */
package com.jalvotia.carpoolingapp.activity;

import android.database.Cursor;
import android.view.View;

import com.jalvotia.carpoolingapp.util.ToastUtil;

class RouteNameFocusListener implements View.OnFocusChangeListener {

    final PublicRouteActivity activity;

    RouteNameFocusListener(PublicRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String routeName = activity.routeNameInput.getText().toString();
            // The text is compared as typed, untrimmed, and an empty field is looked up as well.
            Cursor c = activity.regionDb.query("route",
                    new String[]{"routename"}, "routename=?",
                    new String[]{routeName}, null, null, null,
                    null);
            if (c.getCount() > 0) {
                // Toast 显示自已想要显示的提示文字
                ToastUtil.show(activity, "该路线名称已被使用");
            }
            c.close();
        }
    }
}
