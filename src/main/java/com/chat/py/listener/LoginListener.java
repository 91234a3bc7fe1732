/*
 * Callbacks for a login outcome: success, falied, or unLogin.
 */
package com.chat.py.listener;

public interface LoginListener {
	void success();
	void falied();
	void unLogin();
}
