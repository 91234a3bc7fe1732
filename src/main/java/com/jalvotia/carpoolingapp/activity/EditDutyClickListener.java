package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class EditDutyClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    EditDutyClickListener(ProfileFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), EditCareerActivity.class);
        // professionParts[0] must already parse as an integer or Integer.valueOf throws. A
        // negative position is sent as 0.
        intent.putExtra("position", Integer.valueOf(fragment.professionParts[0]) >= 0 ? Integer.valueOf(fragment.professionParts[0]) : 0);
        if(fragment.profession != null && fragment.profession.contains(";")) {
            // The duty is everything after the first ";", so "3;driver" sends "driver".
            fragment.professionParts = fragment.profession.split(";");
            if(Integer.valueOf(fragment.professionParts[0]) >= 0)
                intent.putExtra("duty", fragment.profession.substring(fragment.professionParts[0].length() + 1));
        }
        fragment.startActivity(intent);
    }
}
