/*
 * Drives CategoryElementsActivity under Robolectric with an intent carrying a category id and
 * name. It checks the loading dialog, the rows shown under the unread, read and all filters, the
 * footer highlight, the tap that opens the joke viewer and the side menu's premium item. open
 * queues the activity's AsyncTask work in backgroundWork instead of running it, so each test calls
 * loadInBackground before reading rows. rows lays out the visible page's RecyclerView and reads
 * its row texts. BillingStandIn keeps paid products in a static set, so the @After method sets the
 * product back to unpaid.
 */
package com.rennenia.blaguesetplaisanteries.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennenia.applib.billing.BillingStandIn;
import com.rennenia.applib.logic.Settings;
import com.rennenia.applib.sidemenu.ApplibSideMenuAdapter;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryElementsActivityTest {

	/**
	 * Product id given to BillingStandIn.setPaid; the side menu's premium click only records a
	 * purchase once this id is marked paid.
	 */
	private static final String PREMIUM = "com.rennenia.blaguesetplaisanteries.premium";

	/**
	 * Runnables handed to the overridden AsyncTask executor; nothing in it runs until
	 * loadInBackground, which is why the first test can still see the loader after setup.
	 */
	private final List<Runnable> backgroundWork = new ArrayList<Runnable>();
	private ActivityController<CategoryElementsActivity> controller;
	private CategoryElementsActivity activity;

	/** Opens the category and holds its background loading until loadInBackground. */
	private CategoryElementsActivity open(int categoryId, String categoryName) {
		// Set before setup so that tasks started while the activity is created go into
		// backgroundWork instead of running.
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryElementsActivity.class)
				.putExtra("CATEGORY_ID", categoryId).putExtra("CATEGORY_NAME", categoryName);
		controller = Robolectric.buildActivity(CategoryElementsActivity.class, intent).setup();
		activity = controller.get();
		return activity;
	}

	/**
	 * Runs the queued work in order and clears the queue so a later call does not run it again,
	 * then idles the main looper so the tasks' main-thread completions run (hiding the loader and
	 * filling the list).
	 */
	private void loadInBackground() {
		for (Runnable work : backgroundWork) {
			work.run();
		}
		backgroundWork.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible page's rows; ad rows give null. */
	private List<String> rows() {
		// Lets posted UI work, including up to 100 ms of delays, run before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewPager pager = activity.findViewById(R.id.pager_category_elements);
		RecyclerView list = pager.findViewById(R.id.category_element_recycler_view);
		// Explicitly measures and lays out the list at 1080 by 6000 pixels so the RecyclerView
		// binds child views to read; the tall height lets the short lists in these tests be bound
		// whole.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 6000);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row without the category name text view, such as the ad row, adds null; the first
			// test expects that at index 4.
			TextView text = list.getChildAt(i).findViewById(R.id.category_name_text_view);
			rows.add(text == null ? null : text.getText().toString());
		}
		return rows;
	}

	/**
	 * For all three footer buttons, the given one must be built from orange_footer_bg_2 with white
	 * text and each other one from orange_footer_bg with black text, so exactly one is
	 * highlighted.
	 */
	private void assertHighlighted(int highlighted) {
		for (int id : new int[]{R.id.category_el_all_button, R.id.category_el_read_button, R.id.category_el_unread_button}) {
			Button button = activity.findViewById(id);
			assertEquals(id == highlighted ? R.drawable.orange_footer_bg_2 : R.drawable.orange_footer_bg,
					shadowOf(button.getBackground()).getCreatedFromResId());
			assertEquals(id == highlighted ? Color.WHITE : Color.BLACK, button.getCurrentTextColor());
		}
	}

	@Test
	public void loaderShowsWhileTheUnreadJokesLoadThenTheyListWithAnAdRow() {
		open(1, "Animaux");
		// Right after setup the latest dialog is the loader, still showing because the load work
		// sits in the queue.
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader.isShowing());
		loadInBackground();
		assertFalse(loader.isShowing());

		assertEquals("Animaux", ((TextView) activity.findViewById(R.id.category_title_cat_el)).getText().toString());
		// The page counter is read through a static field of the activity rather than the view
		// tree.
		assertEquals("1/1", CategoryElementsActivity.currentPageNumber.getText().toString());
		assertHighlighted(R.id.category_el_unread_button);
		List<String> rows = rows();
		// Seven rows: six jokes plus the ad row at index 4.
		assertEquals(7, rows.size());
		assertEquals(null, rows.get(4));
		assertTrue(rows.get(0).startsWith("Le chat dit au poisson rouge"));
		assertTrue(rows.get(6).startsWith("La vache regarde passer le train"));
	}

	@Test
	public void readAllAndUnreadReloadAndMoveTheHighlight() {
		open(1, "Animaux");
		loadInBackground();
		// Marks joke 1 read directly in the database, so the read filter then lists one row and
		// the unread filter one joke fewer.
		new DatabaseOperations(activity, "database", null, 1).setIsRead(1);

		activity.findViewById(R.id.category_el_read_button).performClick();
		assertHighlighted(R.id.category_el_read_button);
		assertEquals(1, rows().size());

		activity.findViewById(R.id.category_el_all_button).performClick();
		assertHighlighted(R.id.category_el_all_button);
		assertEquals(7, rows().size());

		activity.findViewById(R.id.category_el_unread_button).performClick();
		assertHighlighted(R.id.category_el_unread_button);
		// Five unread jokes plus the ad row, against seven rows before joke 1 was read.
		assertEquals(5 + 1, rows().size());

		new DatabaseOperations(activity, "database", null, 1).setIsRead(2);
		// Pausing and resuming reloads the list under the still-highlighted unread filter; after
		// joke 2 is also marked read it drops from 6 rows to 4.
		controller.pause().resume();
		assertHighlighted(R.id.category_el_unread_button);
		assertEquals(4, rows().size());

		activity.findViewById(R.id.back_button_cat_el).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void usersJokesListNewestFirstAndATapOpensTheViewerOnThatJoke() {
		open(5, "Des utilisateurs");
		loadInBackground();
		List<String> rows = rows();
		assertTrue(rows.get(0).startsWith("Mon chat a appris"));
		assertTrue(rows.get(5).startsWith("Mon grand-père"));

		RecyclerView list = activity.findViewById(R.id.category_element_recycler_view);
		// Child 5 is the sixth row; with the ad row at index 4 ahead of it, the viewer gets
		// POSITION 4, so positions count jokes only.
		list.getChildAt(5).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PartsSwitcherActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(10, started.getIntExtra("_COLLECTION", 0));
		assertEquals(102, started.getIntExtra("CATEGORY_COLLECTION", 0));
		assertEquals(18, started.getIntExtra("DATA_ID", 0));
		assertEquals(5, started.getIntExtra("COUNT", 0));
		assertEquals(5, started.getIntExtra("CATEGORY_ID", 0));
		assertEquals("Des utilisateurs", started.getStringExtra("CATEGORY_NAME"));
		assertEquals(4, started.getIntExtra("POSITION", -1));
	}

	@Test
	public void sideMenuPremiumItemGoesOnlyOnceTheStoreConfirmsThePurchase() {
		open(1, "Animaux");
		loadInBackground();
		// The side menu list comes from the applib layout; ids 1000 and 1400 fix the order of its
		// two items.
		ListView sideMenu = activity.findViewById(com.rennenia.applib.R.id.applib_sidemenu_list);
		ApplibSideMenuAdapter items = (ApplibSideMenuAdapter) sideMenu.getAdapter();
		assertEquals(1000, items.getItemId(0));
		assertEquals(1400, items.getItemId(1));

		// While the store refuses, clicking the premium item's text keeps both items and records
		// no premium purchase.
		items.getView(0, null, sideMenu).findViewById(com.rennenia.applib.R.id.menu_elem_tv).performClick();
		assertEquals(2, items.getCount());
		assertFalse(Settings.isPremiumVersionBought(activity));

		// Once the store confirms, the same click records premium, removes the item so one
		// remains, and leaves no dialog showing.
		BillingStandIn.setPaid(PREMIUM, true);
		items.getView(0, null, sideMenu).findViewById(com.rennenia.applib.R.id.menu_elem_tv).performClick();
		assertEquals(1, items.getCount());
		assertTrue(Settings.isPremiumVersionBought(activity));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Resets the static paid set after each test, so a later test again gets unpaid answers.
	 */
	@After
	public void storeAnswersUnpaidAgain() {
		BillingStandIn.setPaid(PREMIUM, false);
	}
}
