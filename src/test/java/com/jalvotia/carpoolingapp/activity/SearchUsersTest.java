/*
 * Tests for finding other users by nickname and by phone number. setUp registers three users, logs
 * in as a fourth, and opens the add-contact screen from the partners tab. Each test then opens the
 * search screen in one mode and checks its results and refusals. The search helper clears the last
 * toast before every search, so each toast check only sees what that search produced.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find users by nickname or by phone from the Messages tab's add button. */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersTest {
	/**
	 * BEE and BETH both begin with "Be". The user registered in setUp as "Dee" does not, so a
	 * nickname search for "Be" must return exactly these two.
	 */
	static final String ME = "13800000001", BEE = "13800000002", BETH = "15900000003";

	@Rule
	public Backend backend = new Backend();

	ChooseAddctivity choose;

	@Before
	public void setUp() {
		backend.user(BEE, "pw", "Bee");
		backend.user(BETH, "pw", "Beth");
		backend.user("13800000004", "pw", "Dee");
		FragmentBottomTabPager tabs = PeopleSteps.logIn(backend, ME, "Me");
		PeopleSteps.checkTab(tabs, R.id.rb_partners);
		// The title button is expected to open the screen holding the search buttons, which is
		// taken as the next started ChooseAddctivity.
		tabs.findViewById(R.id.title_chat).performClick();
		choose = PeopleSteps.open(tabs, ChooseAddctivity.class);
	}

	@Test
	public void byNicknameAndByPhone() {
		SercherOnlineActivity search = searchScreen(R.id.search_by_nickname, "nickname");
		ListView results = search(search, "Be");
		// Counts laid-out child views, not adapter rows, so the results must be on screen before
		// the names are read.
		Backend.idleUntil(() -> results.getChildCount() == 2);
		// Rows are compared as sets because the server's order of Bee and Beth is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("Bee", "Beth")),
				new HashSet<String>(Arrays.asList(name(results, 0), name(results, 1))));
		results.performItemClick(results.getChildAt(1), 1, 1);
		// Whatever user sits at row 1, the started detail screen must carry that user's phone as
		// its "tel" extra.
		assertEquals(search.users.get(1).getUsername(),
				PeopleSteps.started(search, UserDetailInfoActivity.class).getStringExtra("tel"));

		SercherOnlineActivity byPhone = searchScreen(R.id.search_by_phonenumber, "phone");
		ListView found = search(byPhone, BETH);
		Backend.idleUntil(() -> found.getChildCount() == 1);
		assertEquals("Beth", name(found, 0));
		found.performItemClick(found.getChildAt(0), 0, 0);
		assertEquals(BETH, PeopleSteps.started(byPhone, UserDetailInfoActivity.class).getStringExtra("tel"));
	}

	@Test
	public void invalidPhoneRefusedAndNoneFoundShown() {
		SercherOnlineActivity byPhone = searchScreen(R.id.search_by_phonenumber, "phone");
		// This number is refused on the device, so the toast appears at once without waiting for
		// the server.
		search(byPhone, "12345678901");
		assertEquals("手机号码错误，请重新输入!", ShadowToast.getTextOfLatestToast());
		search(byPhone, "13899999999");
		Backend.idleUntil(() -> "不存在此用户！".equals(ShadowToast.getTextOfLatestToast()));
		// A search that found nobody leaves the result list without an adapter.
		assertNull(byPhone.resultList.getAdapter());

		SercherOnlineActivity byName = searchScreen(R.id.search_by_nickname, "nickname");
		// Blank text made only of spaces counts as empty.
		search(byName, "  ");
		assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
		search(byName, "Zed");
		Backend.idleUntil(() -> "不存在此用户！".equals(ShadowToast.getTextOfLatestToast()));
	}

	SercherOnlineActivity searchScreen(int button, String type) {
		choose.findViewById(button).performClick();
		SercherOnlineActivity search = PeopleSteps.open(choose, SercherOnlineActivity.class);
		// The screen reads its mode from the button that opened it, stored in searchType as
		// "nickname" or "phone".
		assertEquals(type, search.searchType);
		return search;
	}

	static ListView search(SercherOnlineActivity search, String text) {
		// Without the reset, a previous identical toast, such as a second not-found message, would
		// satisfy a wait before this search answered.
		ShadowToast.reset();
		((EditText) search.findViewById(R.id.et_search)).setText(text);
		search.findViewById(R.id.btn_search).performClick();
		return (ListView) search.findViewById(R.id.lv_result);
	}

	static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.id_nick_name)).getText().toString();
	}
}
