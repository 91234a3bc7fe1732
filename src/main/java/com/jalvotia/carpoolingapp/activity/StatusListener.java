package com.jalvotia.carpoolingapp.activity;

/**
 * Receives the verification code read from an incoming SMS.
 */
interface StatusListener {
	void onCodeReceived(String code);
}
