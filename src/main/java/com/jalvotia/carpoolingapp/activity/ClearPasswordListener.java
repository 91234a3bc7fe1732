/*
 * Click handler that empties the new-password field of the owning NewUserActivity, whichever view
 * was clicked.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

/**
 * 清空新密码监听
 * 
 */
class ClearPasswordListener implements View.OnClickListener {
	final NewUserActivity activity;

	ClearPasswordListener(NewUserActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
    	this.activity.newPasswordInput.setText("");
    }
}
