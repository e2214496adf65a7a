/*
 * Checks OtherAppsActivity's links and exits under Robolectric. The yes button opens a store
 * search, and each of four views per recommendation opens that app's store page, all started for a
 * result with request code 0. With activity checking on, each link toasts "Error" and the dialog
 * stays. Coming back from the store and the no button both finish with result code 2, while back
 * finishes with 5.
 */
package com.rennenia.blaguesetplaisanteries.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rennenia.blaguesetplaisanteries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own freshly set
	 * up activity.
	 */
	private final OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();

	/**
	 * Clicks the view, then returns the next activity started for a result, so callers can check
	 * the intent and its request code.
	 */
	private ShadowActivity.IntentForResult click(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void yesOpensTheStoreSearchAndEachRecommendationItsPage() {
		ShadowActivity.IntentForResult search = click(R.id.apps_dialog_yes_button);
		assertEquals(Intent.ACTION_VIEW, search.intent.getAction());
		assertTrue(search.intent.getDataString().startsWith("market://search?q=pub:"));
		assertEquals(0, search.requestCode);

		int[] bottle = {R.id.apps_dialog_butelka_icon, R.id.apps_dialog_title_rec_bottle, R.id.apps_dialog_descr_rec_bottle, R.id.apps_dialog_exa_rec_bottle};
		int[] cow = {R.id.apps_dialog_cow_icon, R.id.apps_dialog_title_rec_cow, R.id.apps_dialog_descr_rec_cow, R.id.apps_dialog_exa_rec_cow};
		for (int id : bottle) {
			assertEquals("market://details?id=com.rennenia.butelka", click(id).intent.getDataString());
		}
		for (int id : cow) {
			assertEquals("market://details?id=com.rennenia.milkthemadcow", click(id).intent.getDataString());
		}
	}

	@Test
	public void withoutAStoreEachLinkShowsAnErrorAndKeepsTheDialog() {
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, as on a device without a store.
		shadowOf(activity.getApplication()).checkActivities(true);
		for (int id : new int[]{R.id.apps_dialog_yes_button, R.id.apps_dialog_cow_icon}) {
			// Toasts are reset on each pass so the assertion reads only the toast from this click.
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			assertEquals("Error", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(activity.isFinishing());
	}

	@Test
	public void comingBackFromTheStoreClosesWithTwo() {
		Intent search = click(R.id.apps_dialog_yes_button).intent;
		// Any result delivered for the search intent counts as coming back from the store; even
		// RESULT_CANCELED finishes the dialog with code 2.
		shadowOf(activity).receiveResult(search, Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void noClosesWithTwoAndBackWithFive() {
		activity.findViewById(R.id.apps_dialog_no_button).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());

		// A second activity is built because the first one is already finishing.
		OtherAppsActivity other = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		assertEquals(5, shadowOf(other).getResultCode());
	}
}
