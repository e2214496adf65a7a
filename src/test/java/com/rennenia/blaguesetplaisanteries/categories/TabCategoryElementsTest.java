/*
 * Robolectric tests of the categories screen. The screen has a two-tab pager (categories and
 * favourites), a side-menu drawer, and a search box that swaps the pager's adapter for search
 * results until the search is closed or cleared. The helpers find views by id, lay lists out tall
 * enough that every row exists, step the drawer's slide forward, open search through the toolbar
 * menu, and submit a term with the keyboard's search action. start() has to run before any helper
 * that reads the activity field. The expected names, counts and data ids come from the database
 * bundled with the app.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quinny898.library.persistentsearch.SearchBox;
import com.rennenia.applib.logic.Settings;
import com.rennenia.applib.sidemenu.ApplibSideMenuAdapter;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.adapters.FindFragmentPagerAdapter;
import com.rennenia.blaguesetplaisanteries.adapters.FragmentPagerAdapter;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.elements.CategoryElementsActivity;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabCategoryElementsTest {

    /**
     * JUnit makes a new instance of the test class for each test, so each test gets its own
     * controller and activity.
     */
    private final ActivityController<TabCategoryElements> controller = Robolectric.buildActivity(TabCategoryElements.class);
    private TabCategoryElements activity;

    private TabCategoryElements start() {
        // Stores the activity in the field that every view helper below reads.
        activity = controller.setup().get();
        return activity;
    }

    /** Lays the view out on a tall screen, so that every row of a list is there. */
    private static <T extends View> T laidOut(T view) {
        // Both dimensions are measured EXACTLY in pixels. A RecyclerView only creates children for
        // the rows that fit, so the 6000 px height is what lets every row be found.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    /**
     * Children with no category name text view are skipped, so only the category or favourite rows
     * are returned, in screen order.
     */
    private static List<TextView> rows(RecyclerView list) {
        List<TextView> rows = new ArrayList<TextView>();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.category_name_text_view);
            if (text != null) {
                rows.add(text);
            }
        }
        return rows;
    }

    /** Lets the frames pass (Robolectric draws none, so the drawer's slide is moved on here). */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms move the clock on by one second. computeScroll is what advances
        // the drawer's scroller at each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.main_pager);
    }

    private SearchBox searchBox() {
        return activity.findViewById(R.id.searchbox);
    }

    /**
     * Fires the toolbar's search item as if it had been tapped.
     */
    private void openSearch() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
    }

    private void submit(String term) {
        // The tests treat child 1 of the search box as its text field, child 0 as the button that
        // opens the drawer, and child 2 as the button that closes the search.
        EditText field = (EditText) searchBox().getChildAt(1);
        field.setText(term);
        // The search action submits the term. Idling the looper then runs the posted work, so the
        // results are in place when the call returns.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView sideMenu() {
        return activity.findViewById(com.rennenia.applib.R.id.applib_sidemenu_list);
    }

    private ApplibSideMenuAdapter sideMenuItems() {
        // The side menu has a header view, so the ListView wraps the item adapter in a
        // HeaderViewListAdapter, which must be unwrapped to reach the items.
        return (ApplibSideMenuAdapter) ((HeaderViewListAdapter) sideMenu().getAdapter()).getWrappedAdapter();
    }

    private void clickSideMenuItem(int id) {
        ApplibSideMenuAdapter items = sideMenuItems();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemId(i) == id) {
                // The row is built fresh and its text view is clicked, because the item's click
                // listener sits on that text view. Every item whose id matches is clicked.
                items.getView(i, null, sideMenu()).findViewById(com.rennenia.applib.R.id.menu_elem_tv).performClick();
            }
        }
    }

    @Test
    public void categoriesTabListsEachCategoryOnceTheLastFirstInRed() {
        start();
        // The first child of the tab layout is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.toolbar_tabs)).getChildAt(0);
        assertEquals(activity.getString(R.string.tab_categories), ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.tab_favourites), ((TextView) tabs.getChildAt(1)).getText().toString());

        List<TextView> rows = rows((RecyclerView) pager().findViewById(R.id.category_recycler_view));
        List<String> names = new ArrayList<String>();
        for (TextView row : rows) {
            names.add(row.getText().toString());
        }
        // The user category comes first and is coloured red. The others follow in the order the
        // screen lists them.
        assertEquals(List.of("Des utilisateurs", "Animaux", "École", "Docteurs", "Au travail"), names);
        assertEquals(ContextCompat.getColor(activity, R.color.textRed), rows.get(0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.textWhite), rows.get(4).getCurrentTextColor());

        ((View) rows.get(4).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryElementsActivity.class.getName(), started.getComponent().getClassName());
        // "Au travail" is category 4, and its id and name are passed as extras to the elements
        // screen.
        assertEquals(4, started.getIntExtra("CATEGORY_ID", 0));
        assertEquals("Au travail", started.getStringExtra("CATEGORY_NAME"));

        tabs.getChildAt(1).performClick();
        // Clicking the second tab moves the pager to page 1.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void sideMenuOpensFromTheToggleAndTheSearchBoxAndOffersAboutUs() {
        start();
        DrawerLayout drawer = (DrawerLayout) sideMenu().getParent();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, and the drawer toggle is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Position 0 of the wrapping adapter is the header view.
        View header = sideMenu().getAdapter().getView(0, null, sideMenu());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) header.findViewById(com.rennenia.applib.R.id.applib_sidemenu_header_title)).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.ColorPrimary), ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());
        // With no earlier rate-us prompt, the menu holds a single item, id 1400, which opens the
        // about dialog.
        assertEquals(1, sideMenuItems().getCount());
        assertEquals(1400, sideMenuItems().getItemId(0));

        clickSideMenuItem(1400);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The about dialog is the same one the main screen shows, recognised by its version view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.about_version));

        openSearch();
        // Child 0 of the search box opens the same drawer as the toolbar toggle.
        searchBox().getChildAt(0).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void rateUsItemShowsAfterACancelledPromptAndGoesOnceRated() {
        // With RATE_US_SHOWN set and no RATE_US_CANCELED value stored, the menu adds the rate-us
        // item (1500) as its second entry and puts a separator under the first.
        Settings.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("RATE_US_SHOWN", true).commit();
        start();
        assertEquals(1500, sideMenuItems().getItemId(1));
        assertTrue(sideMenuItems().getItem(0).isItemHasSeparatorBelow());

        clickSideMenuItem(1500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a positive rating, the menu drops back to the about item alone, with no separator,
        // and the cancelled flag is stored as false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sideMenuItems().getCount());
        assertEquals(1400, sideMenuItems().getItemId(0));
        assertFalse(sideMenuItems().getItem(0).isItemHasSeparatorBelow());
        assertFalse(Settings.getPrefs(activity).getBoolean("RATE_US_CANCELED", true));
    }

    @Test
    public void searchListsTheMatchingJokesAndOpensTheViewer() {
        start();
        openSearch();
        assertEquals(View.VISIBLE, searchBox().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_tabs).getVisibility());
        // Opening search hides the tabs and puts the results adapter in the pager.
        assertTrue(pager().getAdapter() instanceof FindFragmentPagerAdapter);

        submit("parapluie");
        ListView found = pager().findViewById(R.id.found_items_list);
        // "parapluie" matches two jokes, the same two that the database test finds (data ids 5 and
        // 11).
        assertEquals(2, found.getAdapter().getCount());
        View second = found.getAdapter().getView(1, null, found);
        String shown = ((TextView) second.findViewById(R.id.abstract_title)).getText().toString();
        // The abstract shows the first 25 characters of the joke followed by "...".
        assertEquals(FindItemPagerFragment.partsFound.get(1).getValue().substring(0, 25) + "...", shown);

        found.performItemClick(second, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PartsSwitcherActivity.class.getName(), started.getComponent().getClassName());
        // The viewer gets collection 12 for search results, the term, and the data id, count and
        // position of the tapped joke among the matches.
        assertEquals(12, started.getIntExtra("_COLLECTION", 0));
        assertEquals("parapluie", started.getStringExtra("SEARCH_STRING"));
        assertEquals(11, started.getIntExtra("DATA_ID", 0));
        assertEquals(2, started.getIntExtra("COUNT", 0));
        assertEquals(1, started.getIntExtra("POSITION", 0));

        submit("zzzz");
        // A term with no match leaves the results pager with no pages.
        assertEquals(0, ((ViewPager) pager().findViewById(R.id.finder_pager)).getAdapter().getCount());
    }

    @Test
    public void aReopenedSearchListsTheNewTermsJokesAndATapOpensTheOneTapped() {
        start();
        openSearch();
        submit("chat");
        // Child 2 closes the search. The 100 ms idle lets the close run before search is opened
        // again.
        searchBox().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        openSearch();
        // A new term after reopening replaces the earlier results, so the tapped row is the second
        // match for "Toto", data id 10.
        submit("Toto");

        ListView found = pager().findViewById(R.id.found_items_list);
        assertEquals(2, found.getAdapter().getCount());
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Toto", started.getStringExtra("SEARCH_STRING"));
        assertEquals(10, started.getIntExtra("DATA_ID", 0));
    }

    @Test
    public void aTermSubmittedAfterTheBoxWasEmptiedListsItsJokes() {
        start();
        openSearch();
        submit("chat");
        ((EditText) searchBox().getChildAt(1)).setText("");
        // Emptying the field brings back the tab adapter before any new term is submitted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(pager().getAdapter() instanceof FragmentPagerAdapter);

        // Submitting after the box was emptied switches to search results again. "Docteur" has two
        // matches, the first with data id 12.
        submit("Docteur");
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_tabs).getVisibility());
        ListView found = pager().findViewById(R.id.found_items_list);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals(12, FindItemPagerFragment.partsFound.get(0).getData_id());
    }

    @Test
    public void closingTheSearchAndBackRestoreTheTabsThenBackLeavesWithSix() {
        start();
        openSearch();
        searchBox().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, searchBox().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_tabs).getVisibility());
        assertTrue(pager().getAdapter() instanceof FragmentPagerAdapter);

        openSearch();
        submit("chat");
        // With search open, back closes the search and brings the tabs back without leaving the
        // screen.
        activity.onBackPressed();
        assertTrue(pager().getAdapter() instanceof FragmentPagerAdapter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_tabs).getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving the screen sets result code 6, which is the result the main screen receives for
        // the request it started with SHOW_POPUP_CODE.
        assertEquals(6, shadowOf(activity).getResultCode());
    }

    @Test
    public void favouritesTabListsTheFavouritesAndFollowsChanges() {
        start();
        pager().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager favourites = pager().findViewById(R.id.favourities_pager);
        // A fresh database has no favourites, so the favourites pager has no page.
        assertEquals(0, favourites.getAdapter().getCount());

        // The favourites are written through a second DatabaseOperations on the same database
        // name. The pause/resume cycle is what makes the screen load them again.
        DatabaseOperations database = new DatabaseOperations(activity, "database", null, 1);
        database.addToFavourities(2);
        database.addToFavourities(7);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Both favourites appear on a single page.
        assertEquals(1, favourites.getAdapter().getCount());
        List<TextView> rows = rows((RecyclerView) favourites.findViewById(R.id.favourites_recycler_view));
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).getText().toString().startsWith("La maîtresse"));

        ((View) rows.get(1).getParent()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Favourites open the viewer with collection 13, which is told apart from search's 12. Row
        // 1 is joke 7, the second of two.
        assertEquals(13, started.getIntExtra("_COLLECTION", 0));
        assertEquals(7, started.getIntExtra("DATA_ID", 0));
        assertEquals(2, started.getIntExtra("COUNT", 0));
        assertEquals(1, started.getIntExtra("POSITION", 0));

        // Adding an existing favourite removes it, so joke 2 is gone and one row is left.
        database.addToFavourities(2);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows((RecyclerView) favourites.findViewById(R.id.favourites_recycler_view)).size());
    }
}
