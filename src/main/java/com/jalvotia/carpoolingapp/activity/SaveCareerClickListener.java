/*
 * Save action for the career screen. It joins the checked list index and the duty text with a
 * semicolon, for example "2;Engineer", and passes that to updateProfession.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

class SaveCareerClickListener implements View.OnClickListener {

    final EditCareerActivity activity;

    SaveCareerClickListener(EditCareerActivity editCareerActivity) {
        this.activity = editCareerActivity;
    }


    @Override
    public void onClick(View v) {
        activity.updateProfession(activity.positionList.getCheckedItemPosition() + ";" + activity.dutyEdit.getText().toString());
    }
}
