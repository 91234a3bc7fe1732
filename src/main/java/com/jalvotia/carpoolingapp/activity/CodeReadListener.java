/*
 * Callback contract for handing over a verification code once read.
 */
package com.jalvotia.carpoolingapp.activity;

/**
 * 
 * @类描述：注册读取到验证码接口
 * 
 */
interface CodeReadListener {
	public void onReadVerifyCode(String codeStr);
}
