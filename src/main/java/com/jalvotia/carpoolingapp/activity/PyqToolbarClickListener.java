/*
 * Handles the two buttons of the filter dialog: one applies the filter and reloads the visible tab
 * from offset 0, the other only closes the dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;

/* 设置筛选条件*/
class PyqToolbarClickListener implements View.OnClickListener {

    final PyqActivity activity;
    PyqToolbarClickListener(PyqActivity pyqactivity){
        activity = pyqactivity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ppFilterManagerButton:
                activity.filterDialog.saveTabStates();
                // selectedField holds the new query before the reload starts, and only the visible
                // tab's page counter is reset.
                activity.selectedField = activity.filterDialog.buildQuery();
                try {
                    if (activity.firstTabRadio.isChecked()) {
                        activity.carpoolPage = 0;
                        activity.loadPyqList("all", true, activity.carpoolPage);
                    } else {
                        activity.pyqPage = 0;
                        activity.loadPyqList("all", false,activity.pyqPage);
                    }
                } catch (Exception e) {
                    // If the reload throws, this break skips dismiss and the dialog stays open.
                    e.printStackTrace();
                    break;
                }
                activity.filterDialog.dismiss();
                break;
            case R.id.ppFilterPublisherButton:
                activity.filterDialog.dismiss();
                break;
        }
    }
}
