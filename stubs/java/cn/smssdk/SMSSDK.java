// Stand-in for Mob's SMSSDK: issues verification codes for phone numbers (kept in memory; the stand-in's "SMS outbox" tells a test the last one), accepts a code only for the number it was issued to, and answers through the registered event handlers.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;

	private static final CopyOnWriteArrayList<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> issued = new HashMap<String, String>();
	private static final SecureRandom random = new SecureRandom();
	private static String lastIssuedCode;

	/** registerEventHandler under its obfuscated name. */
	public static void a(EventHandler handler) {
		registerEventHandler(handler);
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.addIfAbsent(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** Issues a new 4-digit code for the number ("sends the SMS") and answers event 2. */
	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (issued) {
			issued.put(country + " " + phone, code);
			lastIssuedCode = code;
		}
		answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
	}

	/** Answers event 3: complete (data: country and phone) for the code issued to that number, else an error. */
	public static void submitVerificationCode(String country, String phone, String code) {
		boolean ok;
		synchronized (issued) {
			ok = code != null && code.equals(issued.get(country + " " + phone));
			if (ok) {
				issued.remove(country + " " + phone);
			}
		}
		if (ok) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("country", country);
			data.put("phone", phone);
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
		} else {
			answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
		}
	}

	/** The stand-in's SMS outbox: the code in the last SMS it "sent", or null. */
	public static String getLastIssuedCode() {
		synchronized (issued) {
			return lastIssuedCode;
		}
	}

	/** Whether the code was issued and not yet used (how SMSReceiver knows an SMS came from here). */
	static boolean isIssued(String code) {
		synchronized (issued) {
			return issued.containsValue(code);
		}
	}

	private static void answer(final int event, final int result, final Object data) {
		final List<EventHandler> targets = new ArrayList<EventHandler>(handlers);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler handler : targets) {
					handler.afterEvent(event, result, data);
				}
			}
		});
	}
}
