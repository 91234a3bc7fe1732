package com.jalvotia.carpoolingapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ServerForPy;

import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.PasswordUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Starts the replacement backend for one test and points the app's server_url at it. */
public class Backend extends ExternalResource {
	public ServerForPy server;

	@Override
	protected void before() throws Throwable {
		server = new ServerForPy(0, 1);
		ServerApi.baseUrl = server.baseUrl();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Calls a path of the backend directly, as the app would: "key", "value", ... */
	public String call(String path, String... keysAndValues) {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			p.put(keysAndValues[i], keysAndValues[i + 1]);
		return server.api(path, p, new HashMap<String, byte[]>());
	}

	/** A registered user with this password and nickname. */
	public void user(String tel, String password, String nickname) {
		call("/UserRegeServlet", "dh", tel, "pwd", PasswordUtil.encrypt(password));
		call("/UpdateUserServlet", "dh", tel, "nc", nickname, "xb", "1", "sign", "");
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
