/*
 * Seeds three users at one location with semicolon-separated interest tags and a sex, then logs ME
 * in and opens SelectTagActivity from the tab with rb_notify. One test checks that
 * NearfriendsActivity lists only users of the other sex who share a chosen tag, and that the sex
 * filter dialog switches the list. The other checks that the selection allows at most three tags.
 */
package com.jalvotia.carpoolingapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.view.SexFilterDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** People nearby who share an interest tag, with the sex filter. */
@RunWith(RobolectricTestRunner.class)
public class NearbyByTagTest {
	/**
	 * Bee is sex "1"; Dee and Eve are "0".
	 */
	static final String ME = "13800000001", BEE = "13800000002", DEE = "13800000003", EVE = "13800000004";

	@Rule
	public Backend backend = new Backend();

	SelectTagActivity select;

	@Before
	public void setUp() {
		// These statics outlive a single test in the same JVM, so they are reset before each one.
		NearfriendsActivity.filterJson = null;
		SexFilterDialog.enabled = true;
		near(BEE, "Bee", "1", "约Ta看电影;");
		near(DEE, "Dee", "0", "约Ta吃饭;约Ta旅游;");
		near(EVE, "Eve", "0", "约Ta购物;");
		FragmentBottomTabPager tabs = PeopleSteps.logIn(backend, ME, "Me");
		PeopleSteps.checkTab(tabs, R.id.rb_notify);
		tabs.findViewById(R.id.tag_bqq).performClick();
		select = PeopleSteps.open(tabs, SelectTagActivity.class);
	}

	/**
	 * Registers the user, then sends their profile, tags and location to /GetMyNears, which puts
	 * them in the server's nearby data.
	 */
	void near(String tel, String name, String sex, String tags) {
		backend.user(tel, "pw", name);
		backend.call("/GetMyNears", "tel", tel, "nickname", name, "sex", sex, "tag", tags, "icon", "avator.png",
				"latitude", "35.25", "longitude", "115.47");
	}

	@Test
	public void sharedTagsOfTheOtherSexThenTheFilter() {
		((CheckBox) select.findViewById(R.id.cb_see_movie)).setChecked(true);
		((CheckBox) select.findViewById(R.id.cb_lunch)).setChecked(true);
		select.findViewById(R.id.btn_next).performClick();
		NearfriendsActivity nearby = PeopleSteps.open(select, NearfriendsActivity.class);
		ListView list = (ListView) nearby.findViewById(R.id.lv_nearby_list);
		// this user is a man: women who share a tag
		Backend.idleUntil(() -> list.getChildCount() == 1);
		assertEquals("Dee", name(list, 0));
		assertEquals(nearby.getResources().getColor(R.color.female),
				((ColorDrawable) list.getChildAt(0).findViewById(R.id.id_age_sex).getBackground()).getColor());
		// Searching as Eve with Dee's meal tag returns "Me", showing that ME's own search stored
		// ME on the server with those tags.
		assertTrue(backend.call("/GetMyNears", "tel", EVE, "tag", "约Ta吃饭;", "sex", "0").contains("\"Me\""));

		nearby.findViewById(R.id.tv_title_right).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		((RadioButton) filter.findViewById(R.id.rb_boy)).setChecked(true);
		// Choosing boys and confirming closes the dialog and reloads the list with Bee only.
		filter.findViewById(R.id.tv_sex_confirm).performClick();
		Backend.idleUntil(() -> list.getChildCount() == 1 && "Bee".equals(name(list, 0)));
		assertFalse(filter.isShowing());

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(BEE, PeopleSteps.started(nearby, UserDetailInfoActivity.class).getStringExtra("tel"));
	}

	@Test
	public void atMostThreeTags() {
		// The next button stays disabled until at least one tag is chosen.
		assertFalse(select.findViewById(R.id.btn_next).isEnabled());
		for (int id : new int[] { R.id.cb_see_movie, R.id.cb_travel, R.id.cb_chat })
			((CheckBox) select.findViewById(id)).setChecked(true);
		// With three tags checked, every other box is disabled; unchecking one enables them again.
		assertTrue(select.findViewById(R.id.btn_next).isEnabled());
		for (int id : new int[] { R.id.cb_sing_karaoke, R.id.cb_lunch, R.id.cb_shopping })
			assertFalse(select.findViewById(id).isEnabled());
		((CheckBox) select.findViewById(R.id.cb_travel)).setChecked(false);
		assertTrue(select.findViewById(R.id.cb_shopping).isEnabled());
		((CheckBox) select.findViewById(R.id.cb_shopping)).setChecked(true);
		select.findViewById(R.id.btn_next).performClick();
		List<String> tags = PeopleSteps.started(select, NearfriendsActivity.class).getStringArrayListExtra("tag");
		// Compared as sets, since the test asserts no order for the "tag" extra.
		assertEquals(new HashSet<String>(Arrays.asList("约Ta看电影", "约Ta聊天", "约Ta购物")), new HashSet<String>(tags));
	}

	static String name(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.id_nick_name)).getText().toString();
	}
}
