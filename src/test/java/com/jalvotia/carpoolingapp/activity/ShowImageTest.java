/*
 * Tests the image viewer, which is given two image URLs on the test server. The test waits until
 * both bitmaps are cached and pages to the second image. It then confirms the save dialog and
 * checks that exactly one non-empty JPEG lands in the picture folder. The folder is emptied of
 * JPEG files first, so the count covers only this test's save.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.adapter.ImageGridAdapter2;
import com.jalvotia.carpoolingapp.util.Constants;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The image viewer pages through its images and saves one to the picture folder. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void pagesAndSavesAnImage() {
		// the picture folder is fixed when the app first runs in this JVM: drop what earlier tests saved there
		File[] earlier = new File(Constants.photoDirectory).listFiles((dir, name) -> name.endsWith(".jpg"));
		// listFiles returns null when the folder does not exist yet, which is treated as no
		// earlier files.
		for (File f : earlier == null ? new File[0] : earlier)
			assertTrue(f.delete());
		// Image URLs live beside the server's "/ServerForPy" path, so that part is stripped to get
		// the server root.
		String root = backend.server.baseUrl().replace("/ServerForPy", "");
		// nanoTime makes both URLs new for this run, so the bitmap cache cannot already hold them
		// from an earlier test.
		long now = System.nanoTime();
		final String[] urls = { root + "/PyImage/img/a" + now + ".jpg", root + "/PyImage/img/b" + now + ".jpg" };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImagActivity.class).putExtra("imagurls", urls);
		ShowImagActivity viewer = Robolectric.buildActivity(ShowImagActivity.class, intent).setup().get();
		// The pager is used only once the adapter's cache holds both bitmaps.
		Backend.idleUntil(() -> ImageGridAdapter2.getCachedBitmap(urls[0]) != null
				&& ImageGridAdapter2.getCachedBitmap(urls[1]) != null);

		ViewPager pager = ChatTest.first(viewer.findViewById(R.id.imgContainer), ViewPager.class);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		// Paging is expected to bring up the save dialog, whose positive button saves the current
		// image.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The save and its toast complete on the main looper, which is drained before the toast
		// and the folder are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("图片保存到" + Constants.photoDirectory + "文件夹下", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Constants.photoDirectory).listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);
	}
}
