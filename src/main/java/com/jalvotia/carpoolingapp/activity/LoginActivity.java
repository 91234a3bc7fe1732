package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.PasswordUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;

/**
 * Log in with phone number and password. A phone and password stored by an earlier login are
 * used at once, without showing the form; the form appears when that fails. Success opens
 * FragmentBottomTabPager (see LoginResponseHandler and LoginChatCallback).
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	static boolean firstLaunch = true;
	final String tag = "LoginActivity";

	MyApplication app;
	LoginActivity context;
	EditText phoneEdit;
	EditText pwdEdit;
	View clearPhoneButton;
	View clearPwdButton;
	TextView loginButton;
	private TextView registerText;
	private TextView forgetPwdText;
	Dialog loadingDialog;

	/** Phone entered (LoginUsernameWatcher). */
	boolean inputValid;
	/** Password entered (LoginPasswordWatcher). */
	boolean inputFilled;
	boolean phoneFilled;
	/** The login form is on the screen. */
	boolean pendingSetup;
	/** This login uses the stored phone and password. */
	boolean rememberedLogin;

	Handler delayHandler = new LoginAliasHandler(this);
	TagAliasCallback aliasCallback = new LoginTagAliasCallback(this);
	private Handler prefsHandler = new LoginPrefsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		app = (MyApplication) getApplication();
		context = this;
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在登录...");
		dialog.setCancelable(false);
		loadingDialog = dialog;

		String tel = app.prefs.getString("usertel", "");
		String pwd = app.prefs.getString("userpwd", "");
		rememberedLogin = !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd);
		if (rememberedLogin) {
			login(tel, pwd);
		} else {
			setContentView(R.layout.activity_login);
			initViews();
		}
	}

	void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		pwdEdit = (EditText) findViewById(R.id.pwdEdit);
		clearPhoneButton = findViewById(R.id.clearPhoneButton);
		clearPwdButton = findViewById(R.id.clearPwdButton);
		loginButton = (TextView) findViewById(R.id.loginButton);
		registerText = (TextView) findViewById(R.id.registerText);
		forgetPwdText = (TextView) findViewById(R.id.forgetPwdText);

		inputValid = false;
		inputFilled = false;
		loginButton.setBackgroundResource(R.drawable.draw_register_btn_2);
		loginButton.setClickable(false);
		phoneEdit.addTextChangedListener(new LoginUsernameWatcher(this));
		pwdEdit.addTextChangedListener(new LoginPasswordWatcher(this));
		clearPhoneButton.setOnClickListener(this);
		clearPwdButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
		phoneEdit.setText(app.prefs.getString("username", ""));
		pendingSetup = true;
	}

	/**
	 * Posts phone and password to the server. LoginResponseHandler takes the plain password first
	 * and the phone second: it stores the first as "userpwd" and logs in to chat as the second.
	 */
	private void login(String tel, String pwd) {
		loadingDialog.show();
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("password", PasswordUtil.encrypt(pwd));
		ServerApi.post("/LoginServlet", params, new LoginResponseHandler(this,
				pwd, tel));
	}

	/**
	 * Binds the phone to this device as the "pyid" push alias, which logout removes (RemoveAliasTask),
	 * off the main thread as that removal runs.
	 */
	void addPushAlias(final String tel) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					PushAgent.getInstance(app).addAlias(tel, "pyid");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearPhoneButton:
			phoneEdit.setText("");
			break;
		case R.id.clearPwdButton:
			pwdEdit.setText("");
			break;
		case R.id.loginButton:
			String tel = phoneEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			if (!CommonUtil.getInstance().isValidPhone(tel)) {
				CommonUtil.showToast(this, "手机号码错误，请重新输入!");
				break;
			}
			rememberedLogin = false;
			prefsHandler.sendEmptyMessage(0);
			login(tel, pwd);
			break;
		case R.id.registerText:
			startActivity(new Intent(this, NewUserActivity.class));
			finish();
			break;
		case R.id.forgetPwdText:
			startActivity(new Intent(this, ForgetPWDActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
}
