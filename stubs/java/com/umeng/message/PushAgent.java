// Stand-in for Umeng push's PushAgent: registers the device (a token made from the app's package and install), keeps aliases and the message / click handlers, and hands them the messages given to deliver().
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private final Set<String> aliases = Collections.synchronizedSet(new HashSet<String>());
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		// a receiver declared in the manifest may ask before the application has started
		Context app = context == null ? null : context.getApplicationContext();
		if (instance == null || app != null && instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void enable(final IUmengRegisterCallback callback) {
		final String token = getRegistrationId();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onRegistered(token);
				}
			});
		}
	}

	public void disable(final IUmengUnregisterCallback callback) {
		final String token = getRegistrationId();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onUnregistered(token);
				}
			});
		}
	}

	/** The device token: a digest of the package name and an id made once per install. */
	public String getRegistrationId() {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
		String install = prefs.getString("install_id", null);
		if (install == null) {
			install = UUID.randomUUID().toString();
			prefs.edit().putString("install_id", install).commit();
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest((context.getPackageName() + "/" + install).getBytes(StandardCharsets.UTF_8));
			StringBuilder token = new StringBuilder();
			for (byte b : digest) {
				token.append(String.format("%02x", b & 0xff));
			}
			return token.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public boolean addAlias(String alias, String aliasType) throws Exception {
		aliases.add(aliasType + ":" + alias);
		return true;
	}

	/** Afterwards the alias is not bound to this device (whether it was before or not). */
	public boolean removeAlias(String alias, String aliasType) throws Exception {
		aliases.remove(aliasType + ":" + alias);
		return true;
	}

	/**
	 * Hands the app a pushed message, as the push service would: a custom message goes to the message handler;
	 * a notification message counts as shown and opened, and goes to the click handler.
	 */
	public void deliver(UMessage msg) {
		if (msg.custom != null) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else {
			clickHandler.dealWithCustomAction(context, msg);
		}
	}
}
