/*
 * Opens PartsSwitcherActivity, the joke viewer, from intents shaped like those sent from a
 * category list, a search and the favourites. It checks the shown joke, the "n/count" counter,
 * previous, next and random moves, marking as read, the favourite toggle and sharing. Every open
 * and every click is followed by one frame of main-looper time so the pager and its fragments
 * settle before assertions. shownJoke picks the visible page by its user-visible hint, and
 * database opens the database named "database" so tests can check or seed read and favourite
 * state.
 */
package com.rennenia.blaguesetplaisanteries.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PartsSwitcherActivityTest {

	private PartsSwitcherActivity activity;

	/**
	 * Builds a new helper on the application context on each call, independent of the activity.
	 */
	private DatabaseOperations database() {
		return new DatabaseOperations(RuntimeEnvironment.getApplication(), "database", null, 1);
	}

	/**
	 * Stores the activity in the field that click, counter, shownJoke and favouriteLook read, so a
	 * second open replaces the one they use.
	 */
	private PartsSwitcherActivity open(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsSwitcherActivity.class).putExtras(extras);
		activity = Robolectric.buildActivity(PartsSwitcherActivity.class, intent).setup().get();
		frame();
		return activity;
	}

	/**
	 * _COLLECTION is always 10 here; the other extras match the ones the category list sends on a
	 * tap (see its test).
	 */
	private static Intent fromCategory(int collection, int categoryId, String categoryName, int count, int position) {
		return new Intent().putExtra("_COLLECTION", 10).putExtra("CATEGORY_COLLECTION", collection)
				.putExtra("CATEGORY_ID", categoryId).putExtra("CATEGORY_NAME", categoryName)
				.putExtra("COUNT", count).putExtra("POSITION", position);
	}

	/**
	 * Idles the main looper for 100 ms of posted and delayed work so page changes and fragment
	 * views are in place.
	 */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		frame();
	}

	private String counter() {
		return ((TextView) activity.findViewById(R.id.page_number_switcher_pager)).getText().toString();
	}

	/** The text of the page the user sees. */
	private String shownJoke() {
		// The pager keeps neighbouring pages with views as well, so the user-visible hint is what
		// singles out the page on screen; null comes back if no page qualifies.
		for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
			if (page.getUserVisibleHint() && page.getView() != null) {
				return ((TextView) page.getView().findViewById(R.id.part_text)).getText().toString();
			}
		}
		return null;
	}

	/**
	 * The drawable resource the favourite button's background was created from is how the tests
	 * tell the add look from the remove look.
	 */
	private int favouriteLook() {
		return shadowOf(activity.findViewById(R.id.add_to_fav_button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void showsTheJokeOfACategoryMarksItReadAndMovesWithinTheCount() {
		// POSITION is zero-based, so position 2 of a count of 6 shows as 3/6.
		open(fromCategory(100, 1, "Animaux", 6, 2));
		assertEquals("Animaux", ((TextView) activity.findViewById(R.id.switcher_category_title)).getText().toString());
		assertEquals("3/6", counter());
		assertTrue(shownJoke().startsWith("Deux moutons"));
		DatabaseOperations database = database();
		database.openDataBase();
		// Opening a joke marks it read: category 1's read list then starts with data id 3.
		assertEquals(3, database.getReadCategoryParts(1, 1).get(0).getData_id());
		database.close();

		click(R.id.next_joke_button);
		assertEquals("4/6", counter());
		assertTrue(shownJoke().startsWith("Le hérisson"));
		// Five moves back from 4/6 stop at 1/6, and seven forward from there stop at 6/6, so moves
		// stay within 1 to count and do not wrap around.
		for (int i = 0; i < 5; i++) {
			click(R.id.prev_joke_button);
		}
		assertEquals("1/6", counter());
		for (int i = 0; i < 7; i++) {
			click(R.id.next_joke_button);
		}
		assertEquals("6/6", counter());
		for (int i = 0; i < 10; i++) {
			click(R.id.switcher_random_joke_button);
			// Random moves are checked through the static PartsSwitcherElement.position, which
			// must stay within 0 to 5 for a count of 6.
			assertTrue(PartsSwitcherElement.position >= 0 && PartsSwitcherElement.position < 6);
		}
		click(R.id.switcher_back_button);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void favouriteButtonTogglesTheJokeWithAToastAndItsLook() {
		open(fromCategory(102, 2, "École", 5, 0));
		assertEquals(R.drawable.add_to_fav_selector, favouriteLook());

		click(R.id.add_to_fav_button);
		assertEquals(activity.getString(R.string.added_to_favourites), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.rem_from_fav_selector, favouriteLook());
		// Checked through a fresh helper, so the favourite must be stored in the database and not
		// only shown on the button.
		assertTrue(database().isFavourite(7));

		click(R.id.add_to_fav_button);
		assertEquals(activity.getString(R.string.removed_from_favourites), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.add_to_fav_selector, favouriteLook());
		assertEquals(false, database().isFavourite(7));
	}

	@Test
	public void shareSendsTheShownJokeWithTheFooter() {
		open(fromCategory(100, 3, "Docteurs", 3, 1));
		click(R.id.pager_share_button);
		// The started activity is a chooser that carries the SEND intent in EXTRA_INTENT, so the
		// intent is taken from there.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the shown joke, one space, then the share_footer string.
		assertEquals(shownJoke() + " " + activity.getString(R.string.share_footer), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void usersCategoryOpensOnTheTappedJokeNewestFirst() {
		open(fromCategory(102, 5, "Des utilisateurs", 5, 0));
		assertTrue(shownJoke().startsWith("Mon chat a appris"));
	}

	@Test
	public void opensFromASearchAndFromTheFavourites() {
		// _COLLECTION 12 carries a search term and DATA_ID 11; POSITION 1 of COUNT 2 shows as 2/2.
		open(new Intent().putExtra("_COLLECTION", 12).putExtra("SEARCH_STRING", "parapluie")
				.putExtra("DATA_ID", 11).putExtra("COUNT", 2).putExtra("POSITION", 1));
		assertEquals("2/2", counter());
		assertTrue(shownJoke().contains("parapluie en classe"));

		DatabaseOperations database = database();
		// Adds two favourites so the favourites view (_COLLECTION 13) has two pages, with joke 7
		// at position 1.
		database.addToFavourities(2);
		database.addToFavourities(7);
		open(new Intent().putExtra("_COLLECTION", 13).putExtra("DATA_ID", 7).putExtra("COUNT", 2).putExtra("POSITION", 1));
		assertEquals("2/2", counter());
		assertTrue(shownJoke().startsWith("La maîtresse : « Toto"));
		// The button starts with the remove look because joke 7 is already a favourite.
		assertEquals(R.drawable.rem_from_fav_selector, favouriteLook());
	}
}
