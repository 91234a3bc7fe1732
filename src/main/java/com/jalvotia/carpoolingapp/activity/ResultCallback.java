/*
 * Callback that hands back one string result through onResult.
 */
package com.jalvotia.carpoolingapp.activity;

interface ResultCallback {
	void onResult(String msg);
}
