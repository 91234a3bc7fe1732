package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Takes the profile tests where a user goes: log in, the tab screen, the Me tab. */
final class ProfileScreens {
	private ProfileScreens() {
	}

	/** The tab screen of the last login, to pause and resume it. */
	static ActivityController<FragmentBottomTabPager> tabs;

	/** Logs in through the login screen (no stored login) and opens the tab screen it starts. */
	static FragmentBottomTabPager login(String tel, String password) {
		// the stored login is dropped (not clear(): the profile's listener takes no null key)
		MyApplication.getInstance().prefs.edit().remove("usertel").remove("userpwd").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.phoneEdit.setText(tel);
		login.pwdEdit.setText(password);
		login.loginButton.performClick();
		Intent[] next = new Intent[1];
		Backend.idleUntil(() -> {
			Intent started = shadowOf(login).getNextStartedActivity();
			if (started != null && started.getComponent() == null)
				System.out.println("login also started " + started);
			if (started != null && started.getComponent() != null)
				next[0] = started;
			return next[0] != null;
		});
		assertEquals(FragmentBottomTabPager.class.getName(), next[0].getComponent().getClassName());
		tabs = Robolectric.buildActivity(FragmentBottomTabPager.class, next[0]).setup();
		return tabs.get();
	}

	/** The Me tab: its ProfileFragment, once the album request has come back. */
	static ProfileFragment openProfile(FragmentBottomTabPager tabs) {
		tabs.findViewById(R.id.rb_profile).performClick();
		Backend.idleUntil(() -> profile(tabs) != null && profile(tabs).getView() != null);
		Backend.idleUntil(() -> profile(tabs).photoGallery.getAdapter() != null
				|| profile(tabs).photoGallery.getVisibility() == View.GONE);
		return profile(tabs);
	}

	static ProfileFragment profile(FragmentBottomTabPager tabs) {
		Fragment me = tabs.getSupportFragmentManager().findFragmentByTag("3");
		if (me == null || me.getView() == null)
			return null;
		return (ProfileFragment) me.getChildFragmentManager().findFragmentByTag("0");
	}

	/** Builds and shows the activity the given one started last, which must be of this class. */
	static Activity start(Activity from, Class<? extends Activity> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A small photo written to the file, as a camera or picker would leave it. */
	static File photo(File file, int color) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color == 0 ? Color.RED : color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}
}
