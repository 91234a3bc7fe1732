/*
 * Covers publishing a moment with pictures and opening a moment from its notice. An Album content
 * provider under the media authority answers the picker's image query with three rows of one
 * bucket, backed by small files in the cache dir, and answers call() with the file's own Uri. The
 * first test walks PublishActivity through the album, bucket list, chooser, camera result and zoom
 * delete, sends, then checks the server and the feed. The second posts a reply and a like on the
 * server, hands the resulting pushes to the push agent, and follows the badge to the notice list
 * and the moment. setUp resets static lists shared between screens.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.PyqScreens.find;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.moment;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.row;
import static com.jalvotia.carpoolingapp.activity.PyqScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageChooseActivity;
import com.ralvotro.multiphotopicker.view.ImageZoomActivity;
import com.ralvotro.multiphotopicker.view.PublishActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Publishing a moment with pictures (album, camera, zoom and delete, draft), and moment notices. */
@RunWith(RobolectricTestRunner.class)
public class PyqPublishTest {
	@Rule
	public Backend backend = new Backend();

	/** The phone's media store: three pictures of the album "Camera", files in the app's cache dir. */
	public static class Album extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs one value per column, so this serves only a query projecting three
			// columns, which each row fills as id, bucket name and path.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any other URI gets an empty cursor with the requested columns.
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
				for (int i = 1; i <= 3; i++)
					cursor.addRow(new Object[] { "" + i, "Camera", picture("album" + i + ".jpg").getPath() });
			return cursor;
		}

		/** The media scanner (asked when a camera is given a file to write): the file's own address. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// arg is taken as a file path and returned as a file Uri under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/**
		 * The provider is read-only: these required methods return null or 0 and change nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		PyqActivity.firstTabSelected = true;
		// These lists are static and would keep items from earlier runs in the same process; a
		// fresh pickedImages keeps the grid counts below exact.
		PyqActivity.noticeMessages.clear();
		FragmentBottomTabPager.contactNames.clear();
		PublishActivity.pickedImages = new ArrayList<ImageItem>();
		// Registers Album under the media authority, so MediaStore content URIs reach it.
		Robolectric.setupContentProvider(Album.class, "media");
		backend.user("13800138000", "secret", "小王");
	}

	@Test
	public void publishWithAlbumAndCameraPictures() throws IOException {
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		pyq.findViewById(R.id.publish).performClick();
		ActivityController<PublishActivity> first = open(pyq, PublishActivity.class);
		((EditText) first.get().findViewById(R.id.editText1)).setText("今天天气好");

		// the add cell, then the album: two pictures of "Camera"
		tap(grid(first.get()), 0);
		// The add cell opens a popup offering album and camera; the application's latest popup
		// window is that one.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.album).performClick();
		// The publish screen is paused and stopped, as it would be behind the picker screens; its
		// typed text must carry over to the instance the chooser starts.
		first.pause().stop();
		ImageBucketChooseActivity buckets = open(first.get(), ImageBucketChooseActivity.class).get();
		tap((ListView) buckets.findViewById(R.id.bucketList), 0);
		ImageChooseActivity choose = open(buckets, ImageChooseActivity.class).get();
		// Pictures 0 and 2 of the three are picked.
		tap((GridView) choose.findViewById(R.id.chooseGrid), 0);
		tap((GridView) choose.findViewById(R.id.chooseGrid), 2);
		choose.findViewById(R.id.chooseDoneButton).performClick();
		ActivityController<PublishActivity> publish = open(choose, PublishActivity.class);
		PublishActivity screen = publish.get();
		assertEquals("今天天气好", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
		// Two pictures plus the add cell make 3 items.
		assertEquals(3, grid(screen).getAdapter().getCount());

		// the camera: a third picture
		tap(grid(screen), 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.picture).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file to write in EXTRA_OUTPUT; the test writes a picture
		// there itself, as the camera would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		write(shot);
		// The result is delivered while paused, as on a device, and resume lets the grid show it:
		// 3 pictures plus the add cell make 4.
		publish.pause();
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		publish.resume();
		assertEquals(4, grid(screen).getAdapter().getCount());

		// preview the first and delete it
		tap(grid(screen), 0);
		ImageZoomActivity zoom = open(screen, ImageZoomActivity.class).get();
		zoom.findViewById(R.id.zoomDeleteButton).performClick();
		publish.pause().resume();
		assertEquals(3, grid(screen).getAdapter().getCount());

		// send: stored with two pictures, and shown first in the moments
		screen.findViewById(R.id.addImage).performClick();
		// A started activity marks the end of the send, so the server can be queried after it.
		Backend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// This is the only moment on the server, so index 0 is the one just sent.
		JSONObject stored = JSON.parseArray(backend.call("/GetPyq", "tel", "13800138000", "flag", "", "distance",
				"false")).getJSONObject(0);
		// endsWith because the stored message carries a prefix before the typed text, as the feed
		// row below shows.
		assertTrue(stored.getString("message").endsWith("今天天气好"));
		// images holds the names joined by ';': 2 parts for 2 pictures.
		assertEquals(2, stored.getString("images").split(";").length);
		PyqActivity feed = (PyqActivity) open(screen, PyqActivity.class).get();
		// The feed shows a loading dialog at start; switching tabs waits until it is gone.
		Backend.idleUntil(() -> !feed.loadingDialog.isShowing());
		((RadioButton) feed.findViewById(R.id.tabSecondRadio)).performClick();
		Backend.idleUntil(() -> rows(feed.secondListView) == 1);
		View firstRow = row(feed.secondListView, 0);
		assertEquals("【悄悄话】今天天气好", ((TextView) find(firstRow, R.id.messageText)).getText().toString());
		assertEquals(2, ((GridView) find(firstRow, R.id.imageGrid)).getAdapter().getCount());
	}

	@Test
	public void noticeOfAReplyOpensTheMoment() {
		// The user's own moment; its id ties the reply, the like and the opened moment together.
		int id = moment(backend, "13800138000", "小王", 1, 3, "我的动态");
		PyqActivity pyq = PyqScreens.openPyq(PyqScreens.login("13800138000", "secret"));
		backend.call("/PublishPyqReply", "from_tel", "13900139000", "from_name", "老李", "to_tel", "13800138000",
				"to_name", "小王", "content", "写得好", "pyq_id", "" + id, "subposition", "-1", "distance", "1");
		backend.call("/PyqZan", "id", "" + id, "tel", "13900139000", "tel_ed", "13800138000", "from_name", "老李");
		// The push outbox now holds the reply and the like for this user; delivering them is what
		// raises the badge.
		deliverPushes("13800138000");
		Backend.idleUntil(() -> pyq.findViewById(R.id.mNotice_Badge).getVisibility() == View.VISIBLE);

		pyq.findViewById(R.id.mNotice_Badge).performClick();
		PyqNoticeListActivity notices = (PyqNoticeListActivity) open(pyq, PyqNoticeListActivity.class).get();
		ListView list = (ListView) notices.findViewById(R.id.mNoticeList);
		// Two notices: row 0 is the reply with its text, row 1 the like with its type icon shown.
		assertEquals(2, rows(list));
		assertEquals("写得好", ((TextView) find(row(list, 0), R.id.pyq_message)).getText().toString());
		assertEquals(View.VISIBLE, find(row(list, 1), R.id.iv_notice_type).getVisibility());

		// Opening the like notice still shows the whole moment with its one reply.
		tap(list, 1);
		NewNoticePyqActivity moment = (NewNoticePyqActivity) open(notices, NewNoticePyqActivity.class).get();
		Backend.idleUntil(() -> rows(moment.listView) == 1);
		assertEquals("我的动态", ((TextView) find(row(moment.listView, 0), R.id.messageText)).getText().toString());
		ListView replies = (ListView) find(row(moment.listView, 0), R.id.replyListView);
		assertEquals(1, replies.getAdapter().getCount());
		// The hint names the replier, so an answer typed here goes back to them.
		assertEquals("回复：老李", moment.replyInput.getHint().toString());
	}

	/** What the push service brings this user from the server. */
	void deliverPushes(String tel) {
		// Each outbox entry for this phone becomes a message, with content as custom and type in
		// extra; entries for other users are skipped.
		for (JSONObject push : backend.server.pushOutbox)
			if (push.getString("tel").equals(tel)) {
				UMessage msg = new UMessage();
				msg.custom = push.getString("content");
				msg.extra = Collections.singletonMap("type", push.getString("type"));
				PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg);
			}
	}

	static GridView grid(PublishActivity publish) {
		return (GridView) publish.findViewById(R.id.gridView);
	}

	/** A tap on the item of this list (a list's own header counted). */
	static void tap(AdapterView<?> list, int position) {
		// The position doubles as the row id; getView with no convertView builds a fresh row to
		// hand to the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Returns the controller rather than the activity, so callers can pause, stop and resume the
	 * screen.
	 */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup();
	}

	static File picture(String name) {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// Created once and reused, since the album query asks for the same three files on every
		// call.
		if (!file.exists())
			write(file);
		return file;
	}

	static void write(File file) {
		// Creates the parent directories first, since an EXTRA_OUTPUT path may point into a
		// directory that does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9 });
		} catch (IOException e) {
			// The IOException is wrapped so that query and picture, which declare no exceptions,
			// can call write.
			throw new IllegalStateException(e);
		}
	}
}
