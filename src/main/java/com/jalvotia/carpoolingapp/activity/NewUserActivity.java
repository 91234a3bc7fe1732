/*
 * Drives registration through the server's servlets. sendCode asks for an SMS code and starts a 60
 * second countdown, verifyCode checks the code, and submit acts on whichever step layout is
 * visible. register keeps the phone and plain password in fields, and updateUser reuses that
 * phone, so the profile can be saved only after registration. The SMS receiver and SMSSDK handler
 * added in onCreate are removed in onDestroy, which also stops the timer and the progress dialog.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.PasswordUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Registration in three steps on one screen: phone and SMS code (codeStepLayout), password
 * (passwordStepLayout), then nickname, gender, sign and avatar (profileStepLayout). The helpers
 * switch the steps: VerifyCodeHandler after the code is accepted, RegisterHandler2 after the
 * account is created; UpdateUserHandler saves the profile and logs in to chat, and LoginCallback
 * opens FragmentBottomTabPager.
 */
public class NewUserActivity extends Activity implements View.OnClickListener {
	/** -1 none chosen, 0 female, 1 male (RoleCheckedListener). */
	static int gender = -1;
	/**
	 * Request code of the picture pick; onActivityResult ignores results for any other code.
	 */
	private static final int REQUEST_AVATAR = 1;

	MyApplication app;
	TextView titleText;
	View codeStepLayout;
	View passwordStepLayout;
	View profileStepLayout;

	// step 1: phone and code
	TextView phoneEdit;
	View clearPhoneButton;
	TextView codeEdit;
	View clearCodeButton;
	TextView getCodeButton;
	TextView verifyButton;
	boolean phoneFilled;
	boolean codeFilled;
	/**
	 * At most one runs: sendCode cancels the old one before starting a new one, and onDestroy
	 * cancels it.
	 */
	private CodeCountDownTimer2 countDownTimer;

	// step 2: password
	TextView usernameText;
	EditText passwordInput;
	View clearPasswordButton;
	boolean passwordFilled;

	// step 3: profile
	EditText nicknameEdit;
	View clearNicknameButton;
	EditText signEdit;
	private ImageView avatarView;
	/**
	 * Null until a picked picture is saved; updateUser uploads it only when it is set and the file
	 * still exists.
	 */
	private File avatarFile;
	/**
	 * submit refuses to save the profile until both of these are true.
	 */
	boolean nicknameFilled;
	boolean genderChosen;

	/** Register (step 2) and save the profile (step 3). */
	TextView submitButton;

	/*
	 * The names RegisterHandler and the clear listeners use for the same views: the phone field,
	 * the password field and the steps.
	 */
	EditText phoneInput;
	TextView verifyPhoneInput;
	EditText newPasswordInput;
	View registerLayout;
	View codeLayout;
	View resetLayout;

	/** The only mode of this screen: a new account. */
	int registerMode = 0;
	/** Phone and plain password of the account, set when it is created. */
	String phoneNumber;
	String password;

	/**
	 * Receives what 4 from sendCode before the code request, and what 0 from submit once the
	 * password length passes.
	 */
	Handler uiHandler = new RegisterHandler(this);
	int smsState;
	/**
	 * Created with the activity on the main thread, so it handles messages there; only what 1,
	 * which dismisses the shared progress dialog, has an effect.
	 */
	Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				CommonUtil.dismissProgressDialog();
			}
		}
	};
	private BroadcastReceiver smsReceiver;
	private SmsEventHandler smsEventHandler;
	private View.OnClickListener stepBackListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_new_user);
		app = (MyApplication) getApplication();
		// gender is static and outlives an earlier registration screen, so each new screen starts
		// with no choice.
		gender = -1;
		initViews();

		// Fills the code in from the SMS the server sends.
		smsReceiver = new NewSmsReceiver(new StatusCallback(this));
		// Both this registration and the SMSSDK one below are undone in onDestroy.
		registerReceiver(smsReceiver, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));
		smsEventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(smsEventHandler);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(R.string.send_code);
		stepBackListener = new StepBackClickListener(this);
		findViewById(R.id.backButton).setOnClickListener(stepBackListener);
		codeStepLayout = findViewById(R.id.codeStepLayout);
		passwordStepLayout = findViewById(R.id.passwordStepLayout);
		profileStepLayout = findViewById(R.id.profileStepLayout);

		phoneEdit = (TextView) findViewById(R.id.phoneEdit);
		clearPhoneButton = findViewById(R.id.clearPhoneButton);
		codeEdit = (TextView) findViewById(R.id.codeEdit);
		clearCodeButton = findViewById(R.id.clearCodeButton);
		getCodeButton = (TextView) findViewById(R.id.getCodeButton);
		verifyButton = (TextView) findViewById(R.id.verifyButton);
		usernameText = (TextView) findViewById(R.id.usernameText);
		passwordInput = (EditText) findViewById(R.id.passwordInput);
		clearPasswordButton = findViewById(R.id.clearPasswordButton);
		nicknameEdit = (EditText) findViewById(R.id.nicknameEdit);
		clearNicknameButton = findViewById(R.id.clearNicknameButton);
		signEdit = (EditText) findViewById(R.id.signEdit);
		avatarView = (ImageView) findViewById(R.id.avatarView);
		submitButton = (TextView) findViewById(R.id.submitButton);

		// This cast fails with ClassCastException unless the layout's phoneEdit view is an
		// EditText.
		phoneInput = (EditText) phoneEdit;
		verifyPhoneInput = phoneEdit;
		newPasswordInput = passwordInput;
		registerLayout = passwordStepLayout;
		codeLayout = codeStepLayout;
		resetLayout = passwordStepLayout;

		phoneEdit.addTextChangedListener(new CodeTextWatcher2(this));
		phoneEdit.addTextChangedListener(new PhoneWatcher(this));
		clearPhoneButton.setOnClickListener(new ClearCodeClickListener2(this));
		codeEdit.addTextChangedListener(new PasswordTextWatcher2(this));
		clearCodeButton.setOnClickListener(new ClearPasswordClickListener2(this));
		// setOnClickListener makes a view clickable again, so these flags hold only while no
		// listener is set on the two buttons.
		getCodeButton.setClickable(false);
		verifyButton.setClickable(false);

		passwordInput.addTextChangedListener(new PasswordWatcher(this));
		clearPasswordButton.setOnClickListener(new ClearPasswordListener(this));

		nicknameEdit.addTextChangedListener(new PhoneTextWatcher2(this));
		clearNicknameButton.setOnClickListener(new ClearPhoneClickListener2(this));
		((RadioGroup) findViewById(R.id.genderGroup))
				.setOnCheckedChangeListener(new RoleCheckedListener(this));
		avatarView.setOnClickListener(this);

		submitButton.setOnClickListener(new RegisterClickListener(this));
		// Must stay after the setOnClickListener above, which made the button clickable, so that
		// the button starts disabled.
		submitButton.setClickable(false);

		TextView agreementText = (TextView) findViewById(R.id.agreementText);
		SpannableString agreement = new SpannableString("注册即表示同意《P友用户协议》");
		// Index 7 is the length of the text before 《, so the clickable span covers the 8
		// characters 《P友用户协议》 up to the end, at length 15.
		agreement.setSpan(new AgreementSpan(this), 7, agreement.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(agreement);
		// Without this movement method, taps on the span would not reach AgreementSpan.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getCodeButton:
			sendCode();
			break;
		case R.id.verifyButton:
			verifyCode();
			break;
		case R.id.submitButton:
			submit();
			break;
		case R.id.avatarView:
			// Lets the user pick any image; the result comes back in onActivityResult under
			// REQUEST_AVATAR.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_AVATAR);
			break;
		default:
			break;
		}
	}

	/** Asks the server to send the registration code by SMS. */
	private void sendCode() {
		String tel = phoneEdit.getText().toString().trim();
		// An invalid number only shows a toast: no request is sent and the countdown does not
		// start.
		if (!CommonUtil.getInstance().isValidPhone(tel)) {
			CommonUtil.showToast(this, "手机号码错误，请重新输入!");
			return;
		}
		uiHandler.sendEmptyMessage(4);
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		ServerApi.get("/ReceiveServlet", params, new SendCodeHandler(this));
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new CodeCountDownTimer2(this, 60 * 1000, 1000);
		countDownTimer.start();
	}

	private void verifyCode() {
		String tel = phoneEdit.getText().toString().trim();
		// Copied before the server answers so that the password step shows the number; the number
		// itself is not checked here, unlike in sendCode.
		usernameText.setText(tel);
		CommonUtil.showProgressDialog(this, "正在验证...");
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("code", codeEdit.getText().toString().trim());
		ServerApi.get("/CheckCodeServlet", params, new VerifyCodeHandler(this));
	}

	/** Step 2 creates the account (through RegisterHandler), step 3 saves the profile. */
	void submit() {
		// The visible step layout picks the action; while only the code step shows, submit does
		// nothing.
		if (passwordStepLayout.getVisibility() == View.VISIBLE) {
			int length = passwordInput.getText().toString().trim().length();
			// Counted after trim: " abc12 " is 5 long and refused, while 6 to 16 characters pass.
			if (length < 6 || length > 16) {
				CommonUtil.showToast(this, "密码长度应为6-16位");
				return;
			}
			uiHandler.sendEmptyMessage(0);
		} else if (profileStepLayout.getVisibility() == View.VISIBLE) {
			if (!nicknameFilled || !genderChosen) {
				CommonUtil.showToast(this, "请填写昵称并选择性别");
				return;
			}
			updateUser();
		}
	}

	/** Creates the account; RegisterHandler2 handles the answer. */
	void register(int mode, String tel, String pwd) {
		// Stored before the request so that RegisterHandler2 and updateUser can use them; only the
		// encrypted password goes to the server.
		phoneNumber = tel;
		password = pwd;
		CommonUtil.showProgressDialog(this, "正在注册...");
		RequestParams params = new RequestParams();
		params.put("dh", tel);
		params.put("pwd", PasswordUtil.encrypt(pwd));
		ServerApi.get("/UserRegeServlet", params, new RegisterHandler2(this));
	}

	private void updateUser() {
		CommonUtil.showProgressDialog(this, "正在完善资料");
		RequestParams params = new RequestParams();
		// phoneNumber is set only by register, so saving the profile relies on registration having
		// run first.
		params.put("dh", phoneNumber);
		params.put("nc", nicknameEdit.getText().toString().trim());
		params.put("xb", gender);
		// The sign is sent as typed, while the nickname is trimmed.
		params.put("sign", signEdit.getText().toString());
		if (avatarFile != null && avatarFile.exists()) {
			try {
				params.put("tx", avatarFile, "image/*");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		ServerApi.postRaw("/UpdateUserServlet", params, new UpdateUserHandler(this));
	}

	/** Keeps the picked picture as a 150 x 150 PNG for the upload and shows it. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream input = getContentResolver().openInputStream(data.getData());
			Bitmap picked = BitmapFactory.decodeStream(input);
			input.close();
			// decodeStream gives null for data it cannot decode; then nothing changes and no toast
			// is shown.
			if (picked == null) {
				return;
			}
			// Both sides are forced to 150, so a 300 x 200 picture is stretched to a square rather
			// than cropped.
			Bitmap avatar = Bitmap.createScaledBitmap(picked, 150, 150, true);
			File file = new File(getFilesDir(), "register_avatar.png");
			FileOutputStream out = new FileOutputStream(file);
			boolean saved;
			try {
				saved = avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// A failed write leaves avatarFile and the preview unchanged.
			if (!saved) {
				return;
			}
			avatarFile = file;
			avatarView.setImageBitmap(avatar);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtil.showToast(this, "无法读取图片");
		}
	}

	@Override
	public void onBackPressed() {
		// The back key does not finish the screen by itself; the listener decides, and it must
		// accept a null view.
		stepBackListener.onClick(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
		SMSSDK.unregisterEventHandler(smsEventHandler);
		MyApplication.activities.remove(this);
		// Cancelled so that the countdown does not keep running after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Closes any progress dialog still shown, such as one left by a request that got no
		// answer.
		CommonUtil.dismissProgressDialog();
	}
}
