/*
 * Checks the two password fields before submitting a reset. If both are 6 to 16 characters long
 * and equal, it shows a progress dialog and calls resetPassword with the untrimmed phone text, the
 * new password and the pendingCode saved earlier. Otherwise it shows a toast for a mismatch, a
 * password that is too long or one that is too short, and clears both fields. The activity is
 * reached through the confirm watcher and then the password watcher.
 */
package com.jalvotia.carpoolingapp.activity;

import android.view.View;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

class SubmitPasswordClickListener implements android.view.View.OnClickListener {
	final  ConfirmPasswordTextWatcher confirmWatcher;

	
	SubmitPasswordClickListener(ConfirmPasswordTextWatcher confirmpasswordtextwatcher) {
		confirmWatcher = confirmpasswordtextwatcher;
	}

	@Override
	public void onClick(View v) {
		// both passwords must be 6 to 16 characters long
		if(confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString().length() <= 16 && confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString().length() >= 6 && confirmWatcher.passwordWatcher.activity.confirmPwdEdit.getText().toString().length() <= 16 && confirmWatcher.passwordWatcher.activity.confirmPwdEdit.getText().toString().length() >= 6) {
              // Lengths inside the range are not enough: the texts must match exactly, including
              // case and spaces.
              if(confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString().equals(confirmWatcher.passwordWatcher.activity.confirmPwdEdit.getText().toString())) {
            	  CommonUtil.showProgressDialog(confirmWatcher.passwordWatcher.activity,"正在提交密码...");
            	  // The phone text is not trimmed here, unlike when the code was requested.
            	  confirmWatcher.passwordWatcher.activity.resetPassword(0, confirmWatcher.passwordWatcher.activity.phoneEdit.getText().toString(), confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString(), confirmWatcher.passwordWatcher.activity.pendingCode);
                  
              }else {
                  CommonUtil.showToast(confirmWatcher.passwordWatcher.activity, confirmWatcher.passwordWatcher.activity.getResources().getString(R.string.pwd_not_equal));
                  confirmWatcher.passwordWatcher.activity.confirmPwdEdit.setText("");
                  confirmWatcher.passwordWatcher.activity.newPwdEdit.setText("");
              }
          }else if(confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString().length() > 16 || confirmWatcher.passwordWatcher.activity.confirmPwdEdit.getText().toString().length() > 16) {
              // Too long is checked before too short, so lengths of 20 and 4 produce only this
              // toast.
              CommonUtil.showToast(confirmWatcher.passwordWatcher.activity, "密码长度不应大于16位！");
              confirmWatcher.passwordWatcher.activity.newPwdEdit.setText("");
              confirmWatcher.passwordWatcher.activity.confirmPwdEdit.setText("");
          }else if(confirmWatcher.passwordWatcher.activity.newPwdEdit.getText().toString().length() < 6 || confirmWatcher.passwordWatcher.activity.confirmPwdEdit.getText().toString().length() < 6) {
              CommonUtil.showToast(confirmWatcher.passwordWatcher.activity, "密码长度不应少于6位！");

              confirmWatcher.passwordWatcher.activity.newPwdEdit.setText("");
              confirmWatcher.passwordWatcher.activity.confirmPwdEdit.setText("");
          }
	}

}
