/*
 * Logs one user in, opens the Me tab, and from it drives three edit screens in turn, residence,
 * car plate and certification, each given input it must refuse. Every profile row click starts the
 * next activity of the tab screen, which start() then builds and shows. After each submit the
 * check reads the latest toast, and the residence and certify screens must stay open. At the end
 * the server is queried directly to show that nothing was stored: no residence, no question, no
 * car, and authentication_visibility still -1.
 */
package com.jalvotia.carpoolingapp.activity;

import static com.jalvotia.carpoolingapp.activity.ProfileScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvotia.carpoolingapp.Backend;
import com.jalvotia.carpoolingapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Incomplete input is refused on the screen and nothing reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInputRulesTest {
	/**
	 * One number serves as login, user key and query argument, so every server check below refers
	 * to the user created here.
	 */
	static final String TEL = "13800000011";

	@Rule
	public Backend backend = new Backend();

	@Test
	public void blankResidenceShortPlateAndMissingQuestionAreRefused() {
		backend.user(TEL, "secret11", "Ann");
		FragmentBottomTabPager tabs = ProfileScreens.login(TEL, "secret11");
		View me = ProfileScreens.openProfile(tabs).getView();

		me.findViewById(R.id.edit_resident_layout).performClick();
		EditResidentActivity resident = (EditResidentActivity) start(tabs, EditResidentActivity.class);
		// Spaces only: the refusal shows the input is trimmed before the emptiness check, not only
		// rejected when it is literally empty.
		resident.oftenComeEdit.setText("   ");
		resident.findViewById(R.id.positionSave).performClick();
		// The condition is true at once, so this only lets the click's pending work run; it does
		// not wait for any result.
		Backend.idleUntil(() -> true);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(resident.isFinishing());

		me.findViewById(R.id.pyoucard).performClick();
		CardInfoActivity card = (CardInfoActivity) start(tabs, CardInfoActivity.class);
		((EditText) card.findViewById(R.id.plate_input)).setText("AB12");
		card.findViewById(R.id.submit).performClick();
		Backend.idleUntil(() -> true);
		assertEquals("请正确输入车牌号！", ShadowToast.getTextOfLatestToast());
		// The car list for this master is an empty JSON array, so no car request reached the
		// server.
		assertEquals("[]", backend.call("/GetCarByMasterId", "id", TEL));

		me.findViewById(R.id.certify).performClick();
		CertifyActivity certify = (CertifyActivity) start(tabs, CertifyActivity.class);
		// The box is ticked and an answer is typed, leaving only the question blank, so the toast
		// can only come from the question check.
		certify.findViewById(R.id.fullCheckBox).performClick();
		((EditText) certify.findViewById(R.id.answerInput)).setText("red");
		certify.findViewById(R.id.confirmButton).performClick();
		Backend.idleUntil(() -> true);
		assertEquals("问题不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(certify.isFinishing());

		JSONObject stored = JSON.parseObject(backend.call("/GetUserInf", "myTel", TEL));
		assertNull(stored.getString("often_come"));
		assertNull(stored.getString("question"));
		// -1 is the value left after the refused submit, so the ticked checkbox was not saved
		// either.
		assertEquals(-1, stored.getIntValue("authentication_visibility"));
	}
}
