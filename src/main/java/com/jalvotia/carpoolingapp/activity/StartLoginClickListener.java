/*
 * Click handler that opens LoginActivity and finishes the given FirstRunIndicateActivity, so
 * pressing back does not return to it.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.view.View;

class StartLoginClickListener implements android.view.View.OnClickListener {
	final FirstRunIndicateActivity activity;
	
	StartLoginClickListener(FirstRunIndicateActivity firstrunindicateactivity) {
		
        activity = firstrunindicateactivity;
    }

   
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
