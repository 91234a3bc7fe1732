/*
 * Click listener that empties nicknameEdit on the owning NewuserCompleteActivity; it keeps no
 * state beyond that activity reference.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

/**
 * 清除昵称按钮监听
 */
class ClearNicknameClickListener implements View.OnClickListener {
	final NewuserCompleteActivity activity;

	ClearNicknameClickListener(NewuserCompleteActivity newuserCompleteActivity) {
		activity = newuserCompleteActivity;
	}

	@Override
	public void onClick(View v) {
		activity.nicknameEdit.setText("");
	}
}
