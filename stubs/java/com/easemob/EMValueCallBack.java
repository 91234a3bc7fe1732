// Stand-in for the Easemob SDK's EMValueCallBack (result of an asynchronous call that hands back a value).
package com.easemob;

public interface EMValueCallBack<T> {
	void onSuccess(T value);

	void onError(int error, String errorMsg);
}
