/*
 * Checks that the Me tab's share entry starts a system chooser wrapping a send intent with the
 * app's share text, its link and the share subject string.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "share" on the Me tab opens the share sheet with the app's text and link. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void shareSheetGetsTheTextAndLink() {
		backend.user("13800000010", "secret10", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login("13800000010", "secret10");
		ProfileScreens.openProfile(tabs).getView().findViewById(R.id.share_pyou).performClick();
		// The chooser is started from the tab activity, which hosts the profile fragment.
		Intent chooser = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("拼车神器P友，免费使用中！"));
		assertTrue(text, text.contains("http://www.app.example"));
		assertEquals(tabs.getString(R.string.share), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
