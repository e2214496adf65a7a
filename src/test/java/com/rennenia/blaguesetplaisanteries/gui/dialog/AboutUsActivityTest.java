/*
 * Opens AboutUsActivity under Robolectric and checks that tapping the site and email links leaves
 * it running while the close button finishes it.
 */
package com.rennenia.blaguesetplaisanteries.gui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rennenia.blaguesetplaisanteries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Test
	public void closeButtonFinishesAndTheLinksDoNot() {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		activity.findViewById(R.id.about_us_site_link).performClick();
		activity.findViewById(R.id.about_us_email_link).performClick();
		// Both link taps have already happened, so neither of them may finish the dialog.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.about_us_close_button).performClick();
		assertTrue(activity.isFinishing());
	}
}
