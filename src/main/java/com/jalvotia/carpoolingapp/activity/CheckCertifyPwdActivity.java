/*
 * Asks the user to answer the security question passed in by the caller and checks it with the
 * server. The phone number, question and a "urls" string arrive as Intent extras; on confirm a
 * non-empty trimmed answer is posted with the phone number to /CheckAnswer, and
 * VerifyCertifyResponseHandler deals with the reply.
 */
package com.jalvotia.carpoolingapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;

/**
 * 身份认证密保已设置，现在用户需要通过回答问题来验证身份
 *
 */
public class CheckCertifyPwdActivity extends Activity implements
		View.OnClickListener {

	private EditText answerInput;
	private TextView questionView;
	private Button confirmButton;
	String imageUrls;
	private String question;
	String userTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_certify_pwd);
		// Each extra is null if the caller did not supply it.
		userTel = getIntent().getStringExtra("usertel");
		question = getIntent().getStringExtra("question");
		imageUrls = getIntent().getStringExtra("urls");
		initViews();
		MyApplication.activities.add(this);
	}

	private void initViews() {
		TextView backButton = (TextView) findViewById(R.id.back);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		questionView = (TextView) findViewById(R.id.questionInput);
		// String concatenation shows a missing question as the literal text "null".
		questionView.setText(question + "");
		answerInput = (EditText) findViewById(R.id.answerInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirmButton:
			String answer = answerInput.getText().toString().trim();
			// A blank or whitespace-only answer shows a toast and sends nothing.
			if(answer == null || answer.length() <=0){
				CommonUtil.showToast(CheckCertifyPwdActivity.this, "答案不能为空!");
				return;
			}
			// The progress dialog is shown before the request is posted.
			com.jalvotia.carpoolingapp.util.CommonUtil.showProgressDialog(this, "");
			checkAnswer(answer);
			break;
		default:
			break;
		}
	}

	/**
	 * 连接服务器比对用户回答的和问题所对应的是否一致
	 */
	private void checkAnswer(String answer) {
		// Only the phone number and the answer are sent; the question is not part of the request.
		RequestParams params = new RequestParams();
		params.put("tel", userTel);
		params.put("answer", answer);
		ServerApi.post("/CheckAnswer", params, new VerifyCertifyResponseHandler(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		ServerApi.initClient();
	}
	
}
