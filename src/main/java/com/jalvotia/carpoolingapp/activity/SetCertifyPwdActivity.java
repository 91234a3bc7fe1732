/*
 * Sets or clears the user's security question and answer on the server through /PublishQueAndAns.
 * The user is identified by the "usertel" preference. Submit requires both trimmed fields to be
 * non-empty and shows a progress dialog before posting. The cancel button posts empty strings
 * without a dialog. SetCertifyPwdResponseHandler receives the reply along with the question that
 * was sent.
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

public class SetCertifyPwdActivity extends Activity implements View.OnClickListener{

	EditText questionEdit;
	EditText answerEdit;
	private Button submitButton;
	private TextView backView;
	private Button clearButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		setContentView(R.layout.activity_set_certify_pwd);
		bindViews();
	}

	private void bindViews() {
		backView = (TextView) findViewById(R.id.tv_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		clearButton = (Button) findViewById(R.id.btn_cancel_certify);
		submitButton.setOnClickListener(this);
		backView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		questionEdit = (EditText) findViewById(R.id.et_question);
		answerEdit = (EditText) findViewById(R.id.et_answer);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_cancel_certify:
			// 提交空的问题和答案
			publishQuestion("","");
			break;
		case R.id.btn_submit:
			String question = questionEdit.getText().toString().trim();
			String answer = answerEdit.getText().toString().trim();
			// The question is checked before the answer, so when both are blank only the question
			// toast appears.
			if(question!=null && question.length()>0) {
				if(answer!=null && answer.length()>0) {
					CommonUtil.showProgressDialog(this, "");
					publishQuestion(question,answer);
				}else {
					CommonUtil.showToast(this, "答案不能为空!");
				}
			}else {
				CommonUtil.showToast(this, "问题不能为空!");
			}
			break;
		}
	}

	private void publishQuestion(String question,String answer) {
        String userTel =  MyApplication.getInstance().prefs.getString("usertel","");
		RequestParams params = new RequestParams();
		params.put("tel", userTel);
		params.put("question", question);
		params.put("answer", answer);
		// The handler is also given the question text, so an empty question here comes from the
		// cancel path.
		ServerApi.post("/PublishQueAndAns", params, new SetCertifyPwdResponseHandler(this,question));
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    ServerApi.initClient();
	}
}
