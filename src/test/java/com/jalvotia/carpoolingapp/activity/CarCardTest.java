/*
 * Fills in the car card form, saves it, and checks the server's record, the car tab and the
 * reopened form. Brand and colour are stored as spinner positions. The plate is stored as the two
 * plate spinner positions, two digits each, followed by the typed text. The car tab turns those
 * positions back into names through the app's string arrays, so the test reads the same arrays to
 * build its expected text. Reopening the form has to restore the spinners from the saved record.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static com.jalvotia.carpoolingapp.activity.ProfileScreens.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;
import com.jalvotia.carpoolingapp.util.CommonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car card is filled in, saved, and shown again on the car tab and in the form. */
@RunWith(RobolectricTestRunner.class)
public class CarCardTest {
	static final String TEL = "13800000004";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void savedCarIsShownOnTheCarTabAndInTheForm() {
		backend.user(TEL, "secret4", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret4");
		// The Me tab's root view, where the car card entry sits.
		View me = ProfileScreens.openProfile(tabs).getView();

		me.findViewById(R.id.pyoucard).performClick();
		CardInfoActivity card = (CardInfoActivity) start(tabs, CardInfoActivity.class);
		// The form may first show a progress dialog while it loads; waiting for it to close makes
		// the form's own loading end before the test changes the fields.
		Backend.idleUntil(() -> CommonUtil.progressDialog == null || !CommonUtil.progressDialog.isShowing());
		Spinner brand = (Spinner) card.findViewById(R.id.brand_spinner);
		brand.setSelection(5);
		((Spinner) card.findViewById(R.id.color_spinner)).setSelection(2);
		((Spinner) card.findViewById(R.id.plate_first_spinner)).setSelection(3);
		((Spinner) card.findViewById(R.id.plate_second_spinner)).setSelection(12);
		((EditText) card.findViewById(R.id.plate_input)).setText("AB123");
		// Kept as text because the car tab shows the brand's name, not its position.
		String brandName = (String) brand.getSelectedItem();
		card.findViewById(R.id.submit).performClick();
		Backend.idleUntil(card::isFinishing);
		// The server answers with a JSON array of this owner's cars; the first is the one just
		// saved.
		JSONObject car = JSON.parseArray(backend.call("/GetCarByMasterId", "id", TEL)).getJSONObject(0);
		assertEquals("5", car.getString("car_brand"));
		assertEquals("2", car.getString("car_color"));
		// The first spinner at 3 gives 03 and the second at 12 gives 12, so the plate is 03 + 12 +
		// AB123 = 0312AB123.
		assertEquals("0312AB123", car.getString("car_num"));

		tabs.findViewById(R.id.rb_profile).performClick();
		// Tag "3" is the Me tab's fragment in the pager; its radio buttons switch its child
		// fragments.
		Fragment meTabs = tabs.getSupportFragmentManager().findFragmentByTag("3");
		meTabs.getView().findViewById(R.id.notice_radio).performClick();
		// The child fragment, its view and the filled-in car block appear one after the other, so
		// each is tested for null before the next is reached.
		Backend.idleUntil(() -> meTabs.getChildFragmentManager().findFragmentByTag("1") != null
				&& meTabs.getChildFragmentManager().findFragmentByTag("1").getView() != null
				&& meTabs.getChildFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.add_infos)
						.getVisibility() == View.VISIBLE);
		View carTab = meTabs.getChildFragmentManager().findFragmentByTag("1").getView();
		// The plate's city and letter come from these arrays at the saved positions 3 and 12.
		String[] cities = card.getResources().getStringArray(R.array.plate_arrays_city);
		String[] letters = card.getResources().getStringArray(R.array.plate_arrays_train);
		assertEquals(brandName, text(carTab, R.id.car_brand_txt));
		assertEquals(card.getResources().getStringArray(R.array.new_friends_car_color)[2], text(carTab, R.id.car_color_txt));
		assertEquals(cities[3] + letters[12] + "AB123", text(carTab, R.id.plate_txt));

		carTab.findViewById(R.id.cardbutton).performClick();
		CardInfoActivity again = (CardInfoActivity) start(tabs, CardInfoActivity.class);
		// A non-empty plate field shows the saved card has been loaded into the reopened form.
		Backend.idleUntil(() -> ((EditText) again.findViewById(R.id.plate_input)).getText().length() > 0);
		// The brand is compared by name, the other spinners by position.
		assertEquals(brandName, ((Spinner) again.findViewById(R.id.brand_spinner)).getSelectedItem());
		assertEquals(2, ((Spinner) again.findViewById(R.id.color_spinner)).getSelectedItemPosition());
		assertEquals(12, ((Spinner) again.findViewById(R.id.plate_second_spinner)).getSelectedItemPosition());
	}
}
