/*
 * Checks with Robolectric that a subclass of EasyMainActivity, which only sets its layout and
 * names its button ids, gets the library's actions: share, the like link, the publisher's store
 * search and the ad-free purchase. Being in the activity package lets it call the protected
 * isRateUsAlertEnabled.
 */
package com.rennenia.applib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.rennenia.applib.R;
import com.rennenia.applib.billing.BillingStandIn;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.BillingConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyMainActivityTest {

	/**
	 * A caller's main screen: the app's main layout, its about-us button standing for a like button.
	 */
	public static class CallerActivity extends EasyMainActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_activity_layout);
		}

		@Override
		protected int getShopButtonID() {
			return R.id.shop_button;
		}

		@Override
		protected int getShareButtonID() {
			return R.id.share_button;
		}

		@Override
		protected int getFacebookLikeButtonID() {
			return R.id.about_us_button;
		}

		@Override
		protected int getOtherAppsButtonID() {
			return R.id.other_apps_button;
		}
	}

	@After
	public void storeAnswersUnpaidAgain() {
		// BillingStandIn's paid answer outlives a test, so it is reset here to make later tests
		// start unpaid.
		BillingStandIn.setPaid(BillingConfiguration.getSkuRemoveAds(), false);
	}

	@Test
	public void theCallersButtonsReachTheLibraryActions() {
		CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();

		activity.findViewById(R.id.share_button).performClick();
		// Each getNextStartedActivity call takes the oldest pending started intent, so the checks
		// have to follow the click order.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		activity.findViewById(R.id.about_us_button).performClick();
		assertEquals(activity.getString(R.string.applib_exa_fblink), shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.other_apps_button).performClick();
		assertEquals("market://search?q=pub:" + BillingConfiguration.PUBLISHER, shadowOf(activity).getNextStartedActivity().getDataString());

		// Set to paid just before the shop click, so the purchase is confirmed and the ad-blocked
		// flag gets stored.
		BillingStandIn.setPaid(BillingConfiguration.getSkuRemoveAds(), true);
		activity.findViewById(R.id.shop_button).performClick();
		assertTrue(Settings.isAdBlocked(activity));
		assertTrue(activity.isRateUsAlertEnabled());
	}
}
