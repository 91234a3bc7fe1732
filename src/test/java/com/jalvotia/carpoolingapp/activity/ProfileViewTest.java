/*
 * Seeds one user with basic data and single-property updates, logs in, opens the Me tab, and
 * checks each field the fragment fills from the profile fetched at login. The coded values show
 * how the screen maps them. xb 0 gives the male icon. Profession "2;经理" splits into
 * MyApplication.categoryNames[2] and the title on a new line. age_layer 3 and marriage 1 become
 * their labels. The avatar loads later, so the check waits until the ImageView has a drawable.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab shows the profile the server returned at login, avatar included. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void showsProfileStoredAtLogin() {
		backend.user("13800000001", "secret1", "Ann");
		backend.call("/UpdateUserServlet", "dh", "13800000001", "nc", "Ann", "xb", "0", "sign", "ride green");
		backend.call("/UpdateUserSingleProperty", "tel", "13800000001", "hometown", "江苏省,南京市",
				"often_come", "新街口", "profession", "2;经理", "age_layer", "3", "marriage", "1");

		// Seeding comes before login because the tab shows what the login returned.
		View me = ProfileScreens.openProfile(ProfileScreens.login("13800000001", "secret1")).getView();

		assertEquals("Ann", text(me, R.id.nickname));
		// Index 2 of getCompoundDrawables is the right-hand drawable; its resource id tells which
		// gender icon was set.
		assertEquals(R.drawable.male_icon, shadowOf(((TextView) me.findViewById(R.id.nickname))
				.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals("ride green", text(me, R.id.sign));
		assertEquals("江苏省,南京市", text(me, R.id.hometown_txt));
		assertEquals("新街口", text(me, R.id.often_come_txt));
		assertEquals(MyApplication.categoryNames[2] + "\n经理", text(me, R.id.profession_txt));
		assertEquals("85后", text(me, R.id.age_range_txt));
		assertEquals("恋爱中", text(me, R.id.marriage_txt));
		Backend.idleUntil(() -> ((ImageView) me.findViewById(R.id.avatar)).getDrawable() != null);
		assertNotNull(((ImageView) me.findViewById(R.id.avatar)).getDrawable());
	}
}
