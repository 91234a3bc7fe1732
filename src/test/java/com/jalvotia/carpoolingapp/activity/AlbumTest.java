/*
 * Drives the Me tab's photo album through Robolectric, against the replacement backend that the
 * Backend rule starts anew for each test. Each test registers a user through the backend, logs in
 * with the ProfileScreens helpers and works the add-photo button's dialog. The first test answers
 * a fake camera request, waits for the upload toast and reads the album back from the server. It
 * then follows the photo into BigImageActivity, where deleting it empties the album. The second
 * test fills the album through the server itself, to check how many pictures the picker is offered
 * and that a full album refuses more.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.Constants;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A camera photo goes into the album, shows on the Me tab, opens large and is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
	/**
	 * Both tests may register this number, because the rule gives each test a new server.
	 */
	static final String TEL = "13800000003";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void cameraPhotoIsUploadedShownLargeAndDeleted() throws Exception {
		backend.user(TEL, "secret3", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret3");
		ProfileFragment profile = ProfileScreens.openProfile(tabs);
		// A new user has no photos, so the gallery starts hidden.
		assertEquals(View.GONE, profile.photoGallery.getVisibility());

		profile.getView().findViewById(R.id.add_photo_btn).performClick();
		// Item 1 of the add-photo dialog is the camera; the ACTION_IMAGE_CAPTURE check below
		// confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The camera is started for a result, so the shadow keeps the request and receiveResult
		// below can answer that same intent.
		Intent camera = shadowOf(tabs).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath(), output.getPath().endsWith("/py/photo/photo_album.jpg"));
		// the app's photo folder (Constants, fixed once per test run) is where the camera wrote
		ProfileScreens.photo(new File(Constants.photoDirectory, "photo_album.jpg"), Color.BLUE);
		// The result carries no data, so the app has to read the picture from the EXTRA_OUTPUT
		// file written just above.
		shadowOf(tabs).receiveResult(camera, Activity.RESULT_OK, null);
		// idleUntil keeps running the main looper while the upload's HTTP thread ends; the toast
		// is the app's success message.
		Backend.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server answers with a JSON array of photo addresses.
		List<String> album = JSON.parseArray(backend.call("/GetPhotoAlbum", "tel", TEL), String.class);
		assertEquals(1, album.size());

		// Pausing and resuming the tab screen is what brings the new photo into the gallery; the
		// wait below covers the reload's round trip.
		ProfileScreens.tabs.pause().resume();
		Backend.idleUntil(() -> profile.photoGallery.getVisibility() == View.VISIBLE);
		assertEquals(album.get(0), profile.photoGallery.getAdapter().getItem(0));
		// A null view and position 0 are enough for performItemClick to reach the gallery's item
		// listener.
		profile.photoGallery.performItemClick(null, 0, 0);
		BigImageActivity big = (BigImageActivity) start(tabs, BigImageActivity.class);
		// currentPath is filled in later, so the test waits for it before comparing.
		Backend.idleUntil(() -> big.currentPath != null);
		assertEquals(album.get(0), big.currentPath);
		// The action button deletes the shown photo; the screen finishing is the sign the delete
		// request has ended.
		big.findViewById(R.id.actionButton).performClick();
		Backend.idleUntil(big::isFinishing);
		assertEquals("[]", backend.call("/GetPhotoAlbum", "tel", TEL));
	}

	@Test
	public void addingStopsAtEightPhotos() {
		backend.user(TEL, "secret3", "Ann");
		// Three photos are stored before login, so the Me tab opens with three.
		upload(3);
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret3");
		ProfileFragment profile = ProfileScreens.openProfile(tabs);
		profile.getView().findViewById(R.id.add_photo_btn).performClick();
		// Item 0 of the dialog is the gallery picker, started without a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent picker = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ImageBucketChooseActivity.class.getName(), picker.getComponent().getClassName());
		// Eight allowed minus three held: 8 - 3 = 5 more may be picked.
		assertEquals(5, picker.getIntExtra("can_add_image_size", -1));
		assertTrue(picker.getBooleanExtra("returnToFragment4", false));

		// Five more bring the album to the limit of eight.
		upload(5);
		ProfileScreens.tabs.pause().resume();
		Backend.idleUntil(() -> profile.photoGallery.getCount() == 8);
		// Clearing the dialog record lets the assertNull below see only a dialog opened by the
		// next click.
		ShadowAlertDialog.reset();
		profile.getView().findViewById(R.id.add_photo_btn).performClick();
		assertEquals("您只能上传8张图片", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Stores count pictures through the server itself, each a one-byte body under its own key
	 * (file0, file1, ...), so none of them overwrites another.
	 */
	private void upload(int count) {
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		for (int i = 0; i < count; i++)
			files.put("file" + i, new byte[] { (byte) i });
		backend.server.api("/UploadAlbumImage", new HashMap<String, String>(Collections.singletonMap("tel", TEL)), files);
	}
}
