/*
 * Tests another user's page, reached through the phone search on the messages tab. setUp seeds
 * user Bee on the backend with profile fields, a car, two album pictures, two certificate pictures
 * and a security question that may be answered, and only then logs in as ME. openPageOf walks
 * messages tab, add, search by phone, result row, and waits until the page has both the name and
 * the album adapter. The tests check what the page shows, the chat and comment intents, the
 * add-friend and move-to-P友 steps, the question that guards the certificates, and what Bee's
 * settings and relations hide.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.database.UserDao2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's page: profile, album, relation buttons, chat, rating, certificates behind the question. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
	/**
	 * ME is the logged-in user and BEE is the user whose page is opened.
	 */
	static final String ME = "13800000001", BEE = "13800000002";

	@Rule
	public Backend backend = new Backend();

	/**
	 * ME's tab screen, set in setUp, where every openPageOf walk starts.
	 */
	FragmentBottomTabPager tabs;

	@Before
	public void setUp() {
		backend.user(BEE, "pw", "Bee");
		backend.call("/UpdateUserServlet", "dh", BEE, "nc", "Bee", "xb", "0", "sign", "carpool daily");
		// The value is a category index and a title separated by ";"; the page shows "1;经理" as
		// categoryNames[1] + "\n经理".
		backend.call("/UpdateUserSingleProperty", "tel", BEE, "profession", "1;经理");
		backend.call("/UpdateUserSingleProperty", "tel", BEE, "hometown", "山东,济南");
		backend.call("/UpdateUserSingleProperty", "tel", BEE, "often_come", "高新区");
		// Index 1 into the age_layer array, and below into the marriage array, is what the page is
		// expected to show.
		backend.call("/UpdateUserSingleProperty", "tel", BEE, "age_layer", "1");
		backend.call("/UpdateUserSingleProperty", "tel", BEE, "marriage", "1");
		backend.call("/PublishCar", "car_master_tel", BEE, "car_brand", "5", "car_color", "1", "car_num", "0103AB123");
		// Two album uploads make two pictures, so the second thumbnail shows and the third stays
		// gone.
		upload("/UploadAlbumImage", "tel", BEE, "file0");
		upload("/UploadAlbumImage", "tel", BEE, "file0");
		// The names under "name" become picture files, and the certificate screen later opens URLs
		// ending in "/1000jsz.jpg" and "/1001xsz.jpg".
		upload("/SaveImage", "usertel", BEE, "filename", "name", "1000jsz");
		upload("/SaveImage", "usertel", BEE, "filename", "name", "1001xsz");
		// Visibility "1" lets a visitor reach the certificates by answering the question;
		// whatTheOtherUserHides sets it to "0".
		backend.call("/PublishQueAndAns", "tel", BEE, "question", "我的车是什么颜色?", "answer", "白色",
				"authentication_visibility", "1");
		// ME logs in last, so the logged-in state the tests start from follows all of Bee's seeded
		// data.
		tabs = PeopleSteps.logIn(backend, ME, "Me");
	}

	/** A path of the backend that takes a file, with one small picture under the given name. */
	void upload(String path, String telKey, String tel, String fileKey, String... more) {
		// Calls the test server directly with form fields and a file map, skipping the app's own
		// network code.
		Map<String, String> p = new HashMap<String, String>();
		p.put(telKey, tel);
		// `more` holds key-value pairs. An odd count throws ArrayIndexOutOfBoundsException when
		// reading more[i + 1].
		for (int i = 0; i < more.length; i += 2)
			p.put(more[i], more[i + 1]);
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		// Every upload sends the same three bytes under fileKey.
		files.put(fileKey, new byte[] { 1, 2, 3 });
		backend.server.api(path, p, files);
	}

	/** Messages tab -> add -> search by phone -> the result row opens the user's page. */
	UserDetailInfoActivity openPageOf(String tel) {
		PeopleSteps.checkTab(tabs, R.id.rb_partners);
		tabs.findViewById(R.id.title_chat).performClick();
		ChooseAddctivity choose = PeopleSteps.open(tabs, ChooseAddctivity.class);
		choose.findViewById(R.id.search_by_phonenumber).performClick();
		SercherOnlineActivity search = PeopleSteps.open(choose, SercherOnlineActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText(tel);
		search.findViewById(R.id.btn_search).performClick();
		ListView results = (ListView) search.findViewById(R.id.lv_result);
		// Search results arrive from the server asynchronously, and a phone number is expected to
		// match exactly one user.
		Backend.idleUntil(() -> results.getChildCount() == 1);
		results.performItemClick(results.getChildAt(0), 0, 0);
		UserDetailInfoActivity page = PeopleSteps.open(search, UserDetailInfoActivity.class);
		// the row hands over its user at once; the page shows the name once the server's answer is in
		Backend.idleUntil(() -> text(page, R.id.username).length() > 0 && page.albumGallery.getAdapter() != null);
		return page;
	}

	@Test
	public void profileAlbumAndRelationButtons() throws Exception {
		UserDetailInfoActivity page = openPageOf(BEE);
		assertEquals("Bee", text(page, R.id.username));
		assertEquals("carpool daily", text(page, R.id.profilesignature));
		assertEquals(MyApplication.categoryNames[1] + "\n经理", text(page, R.id.value_profession));
		assertEquals("山东,济南", text(page, R.id.value_hometown));
		assertEquals("高新区", text(page, R.id.value_often_come));
		assertEquals(page.getResources().getStringArray(R.array.marriage)[1], text(page, R.id.value_marriage));
		assertEquals(page.getResources().getStringArray(R.array.age_layer)[1], text(page, R.id.value_agelayer));
		// The two album uploads from setUp show up as two gallery items.
		assertEquals(2, page.albumGallery.getAdapter().getCount());
		assertEquals(View.VISIBLE, page.findViewById(R.id.personal_pyq_photo2).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.personal_pyq_photo3).getVisibility());
		// With no relation yet, both "加好友" and "关注" are offered.
		assertEquals("加好友", text(page, R.id.addFriend));
		assertEquals("关注", text(page, R.id.followFriend));

		page.findViewById(R.id.chatWithUser).performClick();
		// The chat screen receives BEE's phone as userId together with the nickname.
		Intent chat = PeopleSteps.started(page, com.easemob.chatuidemo.activity.ChatActivity.class);
		assertEquals(BEE, chat.getStringExtra("userId"));
		assertEquals("Bee", chat.getStringExtra("nickname"));
		page.findViewById(R.id.commentFriend).performClick();
		assertEquals(BEE, PeopleSteps.started(page, CommentActivity.class).getStringExtra("discussedtel"));

		// After confirming the add, the server relation becomes "1", the page sets result code
		// 258, and the local UserDao2 lists BEE under relation "1".
		confirm(page, R.id.addFriend);
		Backend.idleUntil(() -> "添加好友成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", backend.call("/GetRelationship", "myTel", ME, "friendTel", BEE));
		assertEquals(258, shadowOf(page).getResultCode());
		assertEquals(BEE, UserDao2.getInstance(page).getUsersByRelation("1").get(0).getUsername());

		UserDetailInfoActivity again = openPageOf(BEE);
		// Reopening reflects the new relation: the add button is gone and the follow button now
		// reads "移到P友".
		assertEquals(View.GONE, again.findViewById(R.id.addFriend).getVisibility());
		assertEquals("移到P友", text(again, R.id.followFriend));
		// BEE is blacklisted first, so the test can see that moving BEE to relation "2" takes BEE
		// off the chat black list.
		EMContactManager.getInstance().addUserToBlackList(BEE, false);
		confirm(again, R.id.followFriend);
		Backend.idleUntil(() -> "添加P友成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", backend.call("/GetRelationship", "myTel", ME, "friendTel", BEE));
		// Moving to P友 gives result code 257 and removes BEE from the relation "1" list in the
		// local database.
		assertEquals(257, shadowOf(again).getResultCode());
		assertTrue(UserDao2.getInstance(again).getUsersByRelation("1").isEmpty());
		assertTrue(!EMContactManager.getInstance().getBlackListUsernames().contains(BEE));
	}

	@Test
	public void certificatesOnlyForTheRightAnswer() {
		UserDetailInfoActivity page = openPageOf(BEE);
		page.findViewById(R.id.privacyFriend).performClick();
		CheckCertifyPwdActivity check = PeopleSteps.open(page, CheckCertifyPwdActivity.class);
		assertEquals("我的车是什么颜色?", text(check, R.id.questionInput));

		((EditText) check.findViewById(R.id.answerInput)).setText("黑色");
		check.findViewById(R.id.confirmButton).performClick();
		Backend.idleUntil(() -> "验证失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(check).getNextStartedActivity());

		((EditText) check.findViewById(R.id.answerInput)).setText("白色");
		check.findViewById(R.id.confirmButton).performClick();
		// peek leaves the intent queued, so PeopleSteps.open can still take it.
		Backend.idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
		ShowCertifyActivity certs = PeopleSteps.open(check, ShowCertifyActivity.class);
		certs.findViewById(R.id.iv_idcard_right).performClick();
		// The right-hand view opens the 1000jsz picture and the left-hand one opens 1001xsz.
		assertTrue(PeopleSteps.started(certs, BigImageActivity.class).getStringExtra("url").endsWith("/1000jsz.jpg"));
		certs.findViewById(R.id.iv_idcard_left).performClick();
		assertTrue(PeopleSteps.started(certs, BigImageActivity.class).getStringExtra("url").endsWith("/1001xsz.jpg"));
		certs.findViewById(R.id.iv_car).performClick();
		// No car picture was uploaded, so tapping it only shows a toast.
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whatTheOtherUserHides() {
		// Visibility "0" makes the privacy button show only a toast and start no screen.
		backend.call("/PublishQueAndAns", "tel", BEE, "authentication_visibility", "0");
		UserDetailInfoActivity page = openPageOf(BEE);
		page.findViewById(R.id.privacyFriend).performClick();
		assertEquals("好友设置了查看权限！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		// Bee keeps this user as a plain friend: comments, moments and certificates are hidden
		backend.call("/UpdateFriends", "mytel", BEE, "friendtel", ME, "flag", "1");
		UserDetailInfoActivity limited = openPageOf(BEE);
		assertEquals(View.GONE, limited.findViewById(R.id.commentFriend).getVisibility());
		assertEquals(View.GONE, limited.findViewById(R.id.personal_pyq_layout).getVisibility());
		assertEquals(View.GONE, limited.findViewById(R.id.privacyFriend).getVisibility());
		// The name still shows even when Bee's relation hides the other sections.
		assertEquals("Bee", text(limited, R.id.username));
	}

	static void confirm(UserDetailInfoActivity page, int button) {
		page.findViewById(button).performClick();
		// The positive button belongs to the confirmation dialog that the tapped button opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted before the callers start
		// waiting on a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
