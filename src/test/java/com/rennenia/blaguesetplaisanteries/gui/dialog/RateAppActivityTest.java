/*
 * Checks RateAppActivity's three buttons through what they write to the preferences file named
 * RateAppActivity.PREF_FILE_NAME. Rate stores state 3 and isRated and opens the app's store page
 * without closing. Later stores state 2 unless the state is already 3. No stores state 1 and
 * noClicked. Later and no both finish with result code 2, and the back key is ignored.
 */
package com.rennenia.blaguesetplaisanteries.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.rennenia.blaguesetplaisanteries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateAppActivityTest {

	/**
	 * Each test instance builds its own activity; prefs opens the same file name the activity
	 * writes to.
	 */
	private final RateAppActivity activity = Robolectric.buildActivity(RateAppActivity.class).setup().get();
	private final SharedPreferences prefs = activity.getSharedPreferences(RateAppActivity.PREF_FILE_NAME, 0);

	@Test
	public void rateStoresStateThreeAndOpensTheStorePage() {
		activity.findViewById(R.id.rate_dialog_rate).performClick();
		assertEquals(3, prefs.getInt("state", -1));
		// Each getBoolean default here is the opposite of the expected value, so an assertion
		// fails if the key was never written.
		assertTrue(prefs.getBoolean("isRated", false));
		ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("market://details?id=com.rennenia.blaguesetplaisanteries", store.intent.getDataString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rateWithoutAStoreShowsAnErrorAndKeepsTheDialog() {
		// With activity checking on, the store intent has no handler, so the click must toast
		// "Error" and leave the dialog open.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.findViewById(R.id.rate_dialog_rate).performClick();
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void laterStoresStateTwoUnlessAlreadyRated() {
		activity.findViewById(R.id.rate_dialog_later).performClick();
		assertEquals(2, prefs.getInt("state", -1));
		assertFalse(prefs.getBoolean("noClicked", true));
		assertEquals(2, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());

		// Writes state 3 as if the app had been rated; commit writes synchronously, so the new
		// activity reads it.
		prefs.edit().putInt("state", 3).commit();
		RateAppActivity again = Robolectric.buildActivity(RateAppActivity.class).setup().get();
		again.findViewById(R.id.rate_dialog_later).performClick();
		// Later must leave 3 in place rather than overwrite it with 2.
		assertEquals(3, prefs.getInt("state", -1));
	}

	@Test
	public void noStoresStateOneAndBackIsIgnored() {
		// Back before any choice leaves the dialog open.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.rate_dialog_no).performClick();
		assertEquals(1, prefs.getInt("state", -1));
		assertTrue(prefs.getBoolean("noClicked", false));
		assertEquals(2, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
