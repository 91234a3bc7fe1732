/*
 * Runs the password reset flow in two layouts: step one holds the phone and code fields, step two
 * the new password fields. Text watchers and click listeners are all built around this activity.
 * requestVerifyCode, verifyCode and resetPassword each send the phone number, the code, or the
 * encrypted new password to the server, each with a response handler that also holds this
 * activity. CodeCountDownTimer paces the resend button, and a ForgetPwdHandler sits in the public
 * handler field. The back key moves from step two to step one, and from step one to LoginActivity.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import com.jalvotia.carpoolingapp.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

public class ForgetPWDActivity extends Activity {
	private TextView backText;
	EditText phoneEdit;
	Button sendCodeButton;
	Button nextButton;
	Button submitButton;
	Button finishButton;
	RelativeLayout stepOneLayout;
	RelativeLayout stepTwoLayout;
	private int stepIndex = -1;
	private int lastStepIndex = -1;
	EditText codeEdit;
	EditText newPwdEdit;
	EditText confirmPwdEdit;
	TextView titleText;
	CodeCountDownTimer countDownTimer;
	String pendingCode;
	Button getCodeButton;
	Button registerButton;
	Button resendButton;
	MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_layout_forget_pwd);
		// The cast requires the manifest's application class to be MyApplication, or this throws
		// ClassCastException.
		app = (MyApplication) getApplication();
		initViews();
		// Listeners are attached only after initViews, because every view field is null until it
		// has run.
		backText.setOnClickListener(new ForgetPwdNextClickListener(this));
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		sendCodeButton.setOnClickListener(new ClearPhoneClickListener(this));

		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		nextButton.setOnClickListener(new ClearCodeClickListener(this));
		newPwdEdit.addTextChangedListener(new PasswordTextWatcher(this));
		submitButton.setOnClickListener(new ClearPasswordClickListener(this));
		finishButton.setOnClickListener(new ClearConfirmClickListener(this));
	}

	/**
	 * 初始化所有按钮，文本编辑框，视图控件等
	 */
	private void initViews() {
		stepOneLayout = (RelativeLayout) findViewById(R.id.stepOneLayout);
		stepTwoLayout = (RelativeLayout) findViewById(R.id.stepTwoLayout);
		backText = (TextView) findViewById(R.id.backText);
		getCodeButton = (Button) findViewById(R.id.getCodeButton);
		// The get-code and register buttons start unclickable and gray, and the resend button
		// starts unclickable in dark text, so the user can't act before input is given.
		getCodeButton.setClickable(false);
		getCodeButton.setBackgroundResource(R.drawable.corner_button_gray);
		getCodeButton.setTextColor(getResources().getColor(
				R.color.deep_gray_color));
		resendButton = (Button) findViewById(R.id.resendButton);
		resendButton.setClickable(false);
		resendButton.setText(R.string.resend_btn_name);
		resendButton.setTextColor(getResources().getColor(
				R.color.device_black_color));
		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setBackgroundResource(R.drawable.corner_button_gray);
		registerButton.setTextColor(getResources().getColor(
				R.color.deep_gray_color));
		registerButton.setClickable(false);
		sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		submitButton = (Button) findViewById(R.id.submitButton);
		finishButton = (Button) findViewById(R.id.finishButton);
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		newPwdEdit = (EditText) findViewById(R.id.newPwdEdit);
		confirmPwdEdit = (EditText) findViewById(R.id.confirmPwdEdit);
		// Keeps the soft keyboard shown whenever this window has focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// The confirm field starts disabled, so only the new password field takes input at first.
		confirmPwdEdit.setEnabled(false);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.forget_password_name);
	}

	/**
	 * 验证验证码
	 */
	public void verifyCode(String str) {
		final String phone = phoneEdit.getText().toString();
		final String code = codeEdit.getText().toString();
		// An empty code stops here with a toast and no request. A non-empty code is sent with the
		// phone exactly as typed, untrimmed.
		if (!TextUtils.isEmpty(code)) {
			RequestParams reqParams = new RequestParams();
			reqParams.put("tel", phone);
			reqParams.put("code", code);
			ServerApi.get("/CheckCodeServlet", reqParams,
					new VerifyCodeResponseHandler(this));
		} else {
			Toast.makeText(ForgetPWDActivity.this, "验证码不能为空", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 重新获取验证码
	 */
	@SuppressWarnings("deprecation")
	public void requestVerifyCode(int stepIndex, String str, int position) {
		// The number is validated after trimming, but the untrimmed text is what gets sent.
		if (CommonUtil.getInstance().isValidPhone(
				phoneEdit.getText().toString().trim())) {
			if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
				RequestParams reqParams = new RequestParams();
				reqParams.put("tel", phoneEdit.getText().toString());
				ServerApi.get("/ReceiveServletForResetPwd", reqParams,
						new SendCodeResponseHandler(this));
			} else {
				Toast.makeText(ForgetPWDActivity.this, "电话不能为空",
						Toast.LENGTH_SHORT).show();
			}

			// The resend button is disabled and the countdown restarted whenever the number is
			// valid, whether or not the request above was sent.
			resendButton.setClickable(false);
			resendButton.setTextColor(getResources().getColor(
					R.color.device_black_color));
			// Any running timer is cancelled first so only one counts down. The new one runs 30 *
			// 1000 = 30000 ms with 1000 ms ticks, which is 30 ticks.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CodeCountDownTimer(this, 30 * 1000, 1000);
			countDownTimer.start();
		} else {
			// An invalid number clears the field and shows a toast. No request goes out and no
			// countdown starts.
			phoneEdit.setText("");
			CommonUtil.showToast(ForgetPWDActivity.this, "手机号码错误，请重新输入!");
		}
	}

	public void resetPassword(int stepIndex, String phone, String pwd,
			String check_num) {
		CommonUtil.showProgressDialog(this, "正在提交密码...");
		RequestParams reqParams = new RequestParams();
		// The trimmed field text goes out under "dh", and only the encrypted password is sent. The
		// plain pwd and the phone argument go to ResetPwdResponseHandler instead.
		reqParams.put("dh", phoneEdit.getText().toString().trim());
		reqParams.put("pwd", PasswordUtil.encrypt(pwd));
		ServerApi.get("/UserRegeServlet", reqParams,
				new ResetPwdResponseHandler(this, pwd, phone));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press (repeat count 0) changes the step. Repeats from a held
		// key are still consumed by the return below.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (stepTwoLayout.getVisibility() == View.VISIBLE) {
				titleText.setText(R.string.forget_password_name);
				stepTwoLayout.setVisibility(View.GONE);
				stepOneLayout.setVisibility(View.VISIBLE);
			} else if (stepOneLayout.getVisibility() == View.VISIBLE) {
				final Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
				
			}
		}
		// Every back key event returns true, so the default back handling never runs here. Any
		// other key goes to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	/**
	 * Built during field initialization, before onCreate runs, with a reference to this activity.
	 */
	public Handler handler=new ForgetPwdHandler(this);
	
	@Override
	protected void onStop() {
		super.onStop();
		ServerApi.initClient();
	}
}
