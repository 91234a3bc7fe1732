/*
 * Handles the HTTP login response for LoginActivity. A body of the literal text null means the
 * password was rejected. Any other body is parsed as a PyUser, its profile fields go to the app's
 * prefs, addPushAlias is called, and the chat login runs unless a chat session already exists.
 * Transport failures and JSON parse errors both end in onFailure.
 */
package com.jalvotia.carpoolingapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.bean.PyUser;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.CommonUtil;
import com.jalvotia.carpoolingapp.util.LogUtil;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

import org.apache.http.Header;

class LoginResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final LoginActivity owner;
	private final String username;
	private final String password;

	LoginResponseHandler(LoginActivity loginActivity, String username, String password) {
		this.owner = loginActivity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable error) {
		// The loading dialog is cancelled only if it is showing. The login layout is re-inflated
		// and re-bound unless pendingSetup is set.
		if (owner.loadingDialog.isShowing()) {
			owner.loadingDialog.cancel();
		}
		if (!owner.pendingSetup) {
			owner.setContentView(R.layout.activity_login);
			owner.context = owner;
			owner.initViews();
		}
		
		CommonUtil.dismissProgressDialog();
		Toast.makeText(owner, "用户验证失败!", Toast.LENGTH_SHORT).show();
		// error is never null on the parse-error path, which passes its JSONException.
		error.printStackTrace();
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {
		// The progress dialog is dismissed first on every success callback; a null body does
		// nothing else.
		CommonUtil.dismissProgressDialog();
		if (response != null) {
			LogUtil.log("HttpUtil.sendPost", "HttpUtil.sendPost++++" + new String(response));

			// A wrong password is signalled by the literal body null, not by an error status. With
			// pendingSetup, the current layout is kept and only the password field is cleared.
			if (new String(response).equals("null")) {
				CommonUtil.showToast(owner, "密码错误！");
				if (owner.loadingDialog.isShowing()) {
					owner.loadingDialog.cancel();
				}
				owner.rememberedLogin = false;
				owner.context = owner;
				if (!owner.pendingSetup) {
					owner.setContentView(R.layout.activity_login);
					owner.initViews();
				} else {
					owner.pwdEdit.setText("");
				}
			} else {
				try {
					// A malformed body throws JSONException, which is caught below and routed to
					// onFailure.
					PyUser user = JSON.parseObject(new String(response), PyUser.class);
					SharedPreferences.Editor editor = owner.app.prefs.edit();
					editor.putString("icon", user.getIcon());
					ServerApi.avatarFileName = user.getIcon();
					editor.putString("usernickname", user.getName());
					editor.putInt("age_layer", user.getAge_layer());
					editor.putString("profession", user.getProfession());
					editor.putString("hometown", user.getHometown());
					editor.putString("often_come", user.getOften_come());
					editor.putString("question", user.getQuestion());
					editor.putString("answer", user.getAnswer());
					editor.putInt("authentication_visibility", user.getAuthentication_visibility());
					editor.putString("authentication", user.getAuthentication());
					String cartype, filepath, filename;
					cartype = user.getAuthentication();
					// authentication is a semicolon-separated path list, and a value without a
					// semicolon is not split. Each file name, taken between the last slash and the
					// last dot, picks the prefs key; e.g. a/b/carphoto1.jpg yields carphoto1 and
					// goes under the first key.
					if (cartype != null && !cartype.equals("null") && cartype.contains(";")) {
						String[] carInfo = cartype.split(";");
						for (String carinfo : carInfo) {// 进入这里那证明有认证照片
							filepath = carinfo;
							filename = carinfo.substring(carinfo.lastIndexOf("/") + 1,
									carinfo.lastIndexOf("."));// 文件名
							if (filename.contains("carphoto")) {
								editor.putString("车辆图片", filepath);
							} else if (filename.contains("xsz")) {
								editor.putString("行驶证", filepath);
							} else if (filename.contains("jsz")) {
								editor.putString("驾驶证", filepath);
							}
						}

					}
					editor.putInt("marriage", user.getMarriage());
					editor.putString("sign", user.getSign());
					editor.putString("userpwd", username);
					editor.putString("usertel", user.getUsername());
					// A null sex is stored as -1, and a non-numeric value throws
					// NumberFormatException.
					editor.putInt("xb", Integer.valueOf((null == user.getSex()) ? "-1" : user.getSex()));
					editor.commit();
					owner.addPushAlias(user.getUsername());
					// The chat login uses the password argument as the user id and the encoded
					// username as the secret; LoginChatCallback receives the same pair.
					final String password2 = PasswordUtil.encode(username);
					// If a chat session already exists, the chat login is skipped and the main
					// screen opens directly.
					if (!DemoHXSDKHelper.getInstance().isLogined()) {
						EMChatManager.getInstance().login(password, password2, new LoginChatCallback(this, password, password2));
					} else {
						if (owner.loadingDialog.isShowing()) {
							owner.loadingDialog.cancel();
						}


						Intent intent = new Intent(owner,
								FragmentBottomTabPager.class);
						owner.startActivity(intent);
						owner.finish();
						try {
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							owner.runOnUiThread(new LoginFailLogoutRunnable(this));
							return;
						}

					}

				} catch (JSONException e) {
					// Parse errors reuse onFailure with the same status and headers, then return
					// so that the alias message is not posted.
					onFailure(arg0, arg1, response, e);
					return;
				}
				// Reached on both chat branches unless loading conversations failed, and obj
				// carries the password argument.
				owner.delayHandler.sendMessage(owner.delayHandler.obtainMessage(1001, password));
			}
		}
	}
}
