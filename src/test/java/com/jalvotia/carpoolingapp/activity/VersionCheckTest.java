/*
 * Tests the update check against a backend that offers version 2 while the app is version 1. After
 * login the tab screen shows a "版本更新" dialog. Confirming it starts DownloadServices, which saves
 * newversion.apk in the files directory and reports the path in a toast; settings offer the same
 * dialog. With a version-1 server, settings report the app as current and no update dialog
 * appears.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.ServerForPy;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.net.ServerApi;
import com.jalvotia.carpoolingapp.updateapk.DownloadServices;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Check for a new version on the tab screen and in settings, and download it. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	/** The server offers version 2; the app is version 1. */
	@Rule
	public Backend backend = new Backend(2);

	/**
	 * All shown dialogs are scanned and matched by title, because another dialog may be the latest
	 * one shown.
	 */
	static boolean updateDialogShown() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "版本更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return true;
		return false;
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		FragmentBottomTabPager tabs = TabScreenTest.openTabs(backend, "13800000008", "secret8", "Gina");
		Backend.idleUntil(VersionCheckTest::updateDialogShown);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，现在就下载吗?", shadowOf(dialog).getMessage().toString());
		// Drains the queue of services started so far, so the next service read is the one the
		// dialog starts.
		while (shadowOf(tabs).getNextStartedService() != null)
			; // the services the app started before
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.idleUntil(() -> !dialog.isShowing());
		Intent download = shadowOf(tabs).getNextStartedService();
		assertEquals(DownloadServices.class.getName(), download.getComponent().getClassName());
		// Flags 0 and start id 1 run the download as a single start command.
		DownloadServices service = Robolectric.buildService(DownloadServices.class, download).create().startCommand(0, 1).get();
		File apk = new File(service.getFilesDir(), "newversion.apk");
		Backend.idleUntil(() -> ("新版本已下载到 " + apk.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		// The file holds exactly what the test server serves for version 2.
		assertEquals("placeholder apk, version 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));

		// settings offer it too
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Forgetting the dialogs shown so far keeps the earlier update dialog from satisfying the
		// wait below.
		ShadowDialog.reset();
		set.findViewById(R.id.adv_soft_update).performClick();
		Backend.idleUntil(VersionCheckTest::updateDialogShown);
	}

	@Test
	public void currentVersionIsSilentOnTabsAndToldInSettings() throws Exception {
		// The rule's server is replaced by a new one, and ServerApi is pointed at it so the app's
		// calls reach it.
		backend.server.stop();
		backend.server = new ServerForPy(0, 1);
		ServerApi.baseUrl = backend.server.baseUrl();
		TabScreenTest.openTabs(backend, "13800000008", "secret8", "Gina");
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.adv_soft_update).performClick();
		Backend.idleUntil(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		// The pause gives a late update check from the tab screen time to show a dialog, so that
		// the check for its absence means something.
		Thread.sleep(300);
		Backend.idleUntil(() -> true);
		assertFalse(updateDialogShown());
	}
}
