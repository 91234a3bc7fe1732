package com.jalvotia.carpoolingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.ChatRelay;
import backend.ServerForPy;

import com.jalvotia.carpoolingapp.net.ServerApi;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README, "Start"): {@code mvn -B test -Dtest=Start}. Starts the replacement
 * backend and chat relay, launches the app's launcher screen under Robolectric and prints the
 * views it shows. Its name keeps it out of the plain {@code mvn -B test} run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void firstScreen() throws Exception {
		ServerForPy server = new ServerForPy(0, 1);
		ChatRelay relay;
		try {
			relay = new ChatRelay(-1, server.offlineChat);
		} catch (IOException e) {
			System.out.println("the chat port of client_config.properties is taken: " + e);
			relay = new ChatRelay(0, server.offlineChat);
		}
		System.out.println("ServerForPy at " + server.baseUrl() + ", chat relay on port " + relay.port());
		try {
			ServerApi.baseUrl = server.baseUrl();
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + screen.getClass().getSimpleName() + " shows:");
			print(screen.getWindow().getDecorView(), "");
		} finally {
			relay.stop();
			server.stop();
		}
	}

	/** Prints the visible views: type, id, text, and which item of a list or gallery is shown. */
	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// an id made at run time has no name
			}
		}
		if (view instanceof TextView)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)
			line.append(" item ").append(((AdapterView<?>) view).getSelectedItemPosition() + 1).append(" of ")
					.append(((AdapterView<?>) view).getAdapter().getCount());
		System.out.println(line);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
