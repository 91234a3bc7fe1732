// Stand-in for the Easemob SDK's EMCallBack (result of an asynchronous call such as login).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
