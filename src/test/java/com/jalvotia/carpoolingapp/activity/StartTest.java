/*
 * Robolectric checks of the launcher flow. The activity named by the package's launch intent shows
 * a four-page guide on a fresh install, and the first child of its last page opens the login
 * screen. A later launch finishes at once and goes straight to login. The second test stores
 * version 1 as already seen, raises the installed versionCode to 2, and expects the guide again,
 * with 2 stored afterwards.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.jalvotia.carpoolingapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the guide on the first run, then goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void guideOnFirstRunThenLogin() {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent resolves to the activity the manifest marks as the launcher, so this
		// pins FirstRunIndicateActivity as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(FirstRunIndicateActivity.class.getName(), launch.getComponent().getClassName());

		FirstRunIndicateActivity first = Robolectric.buildActivity(FirstRunIndicateActivity.class, launch).setup().get();
		Gallery gallery = (Gallery) first.findViewById(R.id.gallery);
		assertEquals(4, gallery.getAdapter().getCount());
		// Position 3 is the last of the four pages, and its first child is the view that leaves
		// the guide.
		LinearLayout lastPage = (LinearLayout) gallery.getAdapter().getView(3, null, gallery);
		lastPage.getChildAt(0).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		// This second build sees the state the first run left behind. It therefore finishes during
		// setup and forwards to login without showing the gallery.
		Activity again = Robolectric.buildActivity(FirstRunIndicateActivity.class, launch).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideAgainAfterAnUpgrade() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With the stored "currVersion" matching the installed version, the guide is skipped and
		// the activity finishes straight away.
		MyApplication.getInstance().prefs.edit().putInt("currVersion", 1).commit();
		assertTrue(Robolectric.buildActivity(FirstRunIndicateActivity.class).setup().get().isFinishing());

		// The shadow hands back its own PackageInfo, so setting versionCode to 2 here is what the
		// next activity reads, which imitates an upgrade.
		PackageInfo installed = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		installed.versionCode = 2;
		FirstRunIndicateActivity upgraded = Robolectric.buildActivity(FirstRunIndicateActivity.class).setup().get();
		assertFalse(upgraded.isFinishing());
		assertEquals(4, ((Gallery) upgraded.findViewById(R.id.gallery)).getAdapter().getCount());
		// Showing the guide for the new version also records versionCode 2 as the version seen.
		assertEquals(2, MyApplication.getInstance().prefs.getInt("currVersion", 0));
	}
}
