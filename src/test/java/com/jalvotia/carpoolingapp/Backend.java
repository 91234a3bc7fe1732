package com.jalvotia.carpoolingapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.ServerForPy;

import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.util.PasswordUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/** Starts the replacement backend for one test and points the app's server_url at it. */
public class Backend extends ExternalResource {
	public ServerForPy server;
	/** The versionCode of the newest app the server offers (the app's own is 1). */
	final int currentVersion;
	/** The app's HTTP requests of this test that have not ended yet (answered or failed). */
	final AtomicInteger running = new AtomicInteger();
	CountingPool pool;

	public Backend() {
		this(1);
	}

	public Backend(int currentVersion) {
		this.currentVersion = currentVersion;
	}

	@Override
	protected void before() throws Throwable {
		resetSingletons();
		server = new ServerForPy(0, currentVersion);
		ServerApi.baseUrl = server.baseUrl();
		AsyncHttpClient client = ReflectionHelpers.getStaticField(ServerApi.class, "client");
		pool = new CountingPool(running);
		client.setThreadPool(pool);
	}

	@Override
	protected void after() {
		// the requests of this test end here, not in the next test (whose main looper would run their answers)
		long deadline = System.currentTimeMillis() + 10000;
		while (running.get() > 0 && System.currentTimeMillis() < deadline)
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		pool.shutdown();
		server.stop();
	}

	/** Whether every HTTP request the app made in this test has ended and the main looper has run its answer. */
	public boolean answered() {
		return running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Runs the app's HTTP requests on threads of its own, counting those not ended. */
	static final class CountingPool extends AbstractExecutorService {
		final ExecutorService threads = Executors.newCachedThreadPool();
		final AtomicInteger running;

		CountingPool(AtomicInteger running) {
			this.running = running;
		}

		@Override
		public void execute(Runnable task) {
			running.incrementAndGet();
			threads.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		}

		@Override
		public void shutdown() {
			threads.shutdown();
		}

		@Override
		public List<Runnable> shutdownNow() {
			return threads.shutdownNow();
		}

		@Override
		public boolean isShutdown() {
			return threads.isShutdown();
		}

		@Override
		public boolean isTerminated() {
			return threads.isTerminated();
		}

		@Override
		public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
			return threads.awaitTermination(timeout, unit);
		}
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

	/**
	 * Drops the app's singletons that keep the Context (or a database) of an earlier test's
	 * application: in one process they live as long as the application, in tests they would not.
	 */
	public static void resetSingletons() throws Exception {
		for (String name : new String[] { "com.jalvotia.carpoolingapp.database.CarpoolDatabaseHelper",
				"com.jalvotia.carpoolingapp.database.UserDao2", "com.jalvotia.carpoolingapp.util.AssetUtil",
				"com.jalvotia.carpoolingapp.view.TabFilterDialog", "com.easemob.chatuidemo.db.DbOpenHelper" })
			for (String field : new String[] { "instance", "context" })
				try {
					Field f = Class.forName(name).getDeclaredField(field);
					f.setAccessible(true);
					if (Modifier.isStatic(f.getModifiers()))
						f.set(null, null);
				} catch (NoSuchFieldException e) {
					// this class keeps only its instance
				}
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
