/*
 * Shows joke categories as pages of a ViewPager with a sliding tab strip, and swaps the pager to a
 * search-results adapter while the search box is in use. The searchVisible flag is shared by the
 * toolbar search action, the SearchBox callbacks and the back button. It decides which adapter is
 * attached, and each path that leaves search puts fragmentAdapter back and shows the tabs again. A
 * rate-us item is added to or removed from the inherited side menu, based on stored preferences
 * and on broadcasts that come in through a receiver held for the activity's lifetime. A seasonal
 * banner picks bike or ski content by month, sizes itself by screen height, and hides when ads are
 * blocked.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.rennenia.applib.activity.BaseAppCompatActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.applib.sidemenu.ApplibSideMenuHeader;
import com.rennenia.applib.sidemenu.ApplibSideMenuItem;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.adapters.FindFragmentPagerAdapter;
import com.rennenia.blaguesetplaisanteries.adapters.FragmentPagerAdapter;
import com.rennenia.blaguesetplaisanteries.broadcasts.RateUsBroadcastReceiver;
import com.rennenia.blaguesetplaisanteries.listeners.RateUsListener;
import com.rennenia.blaguesetplaisanteries.views.SlidingTabLayout;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.Calendar;

/**
 * Builds on BaseAppCompatActivity, which supplies the side menu drawer, the loader, the menu item
 * ids ABOUT_US_ITEM and PREMIUM_ITEM, and the rate-us and offline helpers used here.
 */
public class TabCategoryElements extends BaseAppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private FragmentPagerAdapter fragmentAdapter;
    private FindFragmentPagerAdapter findFragmentAdapter;
    private SearchBox searchBox;
    /**
     * True while viewPager holds findFragmentAdapter and the tab strip is hidden. The search
     * action, onSearch and onResultClick set it; onSearchClosed, onSearchCleared and the back
     * button clear it.
     */
    private boolean searchVisible;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Set by onSearch so that the next onSearchClosed only resets it and leaves the results on
     * screen. For example, a term is submitted, the box closes, the flag goes back to false and
     * the results stay; a second close then restores the category tabs.
     */
    private boolean onSearch;
    private Dialog aboutUsDialog;
    private boolean shouldntPauseMusic;
    private ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    private RecyclerView.Adapter recyclerAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private String searchString;
    private RateUsBroadcastReceiver rateUsBroadcastReceiver;

    /**
     * Receives what RateUsBroadcastReceiver decodes from the broadcasts. Hiding drops the rate
     * item from the side menu, and cancelling puts it back.
     */
    RateUsListener rateUsListener = new RateUsListener() {
        @Override
        public void OnHideRateUs() {
            removeRateUs();
        }

        @Override
        public void onCancel() {
            addRateUsToMenu();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, 1028, 0, 0);
        setContentView(R.layout.fragment_tabs_activity);
        initLeftMenu();
        initSearch();
        initWidgets();
        // RATE_US_CANCELED defaults to true, so a missing key counts as cancelled. The item then
        // appears once the prompt has been shown at least once.
        if (Settings.getPrefs(this).getBoolean("RATE_US_SHOWN", false) && Settings.getPrefs(this).getBoolean("RATE_US_CANCELED", true)) {
            addRateUsToMenu();
        }
        // These three actions go to the receiver, which answers through rateUsListener. It is
        // registered here and unregistered in onDestroy, so it lives exactly as long as the
        // activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_rate_us_rated_clicked");
        intentFilter.addAction("broadcast_rate_us_cancel_clicked");
        intentFilter.addAction("broadcast_rate_us_low_rate_clicked");
        rateUsBroadcastReceiver = new RateUsBroadcastReceiver(this,rateUsListener);
        registerReceiver(rateUsBroadcastReceiver, intentFilter);
        initBanner();
    }

    /**
     * Premium buyers never get the rate item. About-us is removed and added back with its
     * separator flag set to true, and the rate item under id 1500 is added with no separator below
     * it.
     */
    public void addRateUsToMenu() {
        if (!Settings.isPremiumVersionBought(this)) {
            removeSideMenuItem(ABOUT_US_ITEM);
            addSideMenuItem(ABOUT_US_ITEM, createBasicItem(R.drawable.applib_ic_about_us, R.string.applib_sidemenu_about_us_button, true)); //dodanie opcji about us z linią pod
            ApplibSideMenuItem.Builder builder = ApplibSideMenuItem.Builder.createRateUsItem(this);
            builder.setHasSeparatorBelow(false);
            addSideMenuItem(1500, builder.build());
        }
    }

    /**
     * Undoes addRateUsToMenu. About-us is added back without the separator line because the rate
     * item under 1500 is gone.
     */
    void removeRateUs() {
        removeSideMenuItem(ABOUT_US_ITEM);
        removeSideMenuItem(1500);
        addSideMenuItem(ABOUT_US_ITEM, createBasicItem(R.drawable.applib_ic_about_us, R.string.applib_sidemenu_about_us_button, false));//dodaj about us bez linii
    }

    @Override
    public void showLoader() {
        // The loader is not shown while the about-us dialog is on screen. The null check covers
        // the time before the dialog is first created.
        if (aboutUsDialog == null || !aboutUsDialog.isShowing()) {
            super.showLoader();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any loader left from before the pause is hidden. The category adapter is then told its
        // data changed, so the pager checks its pages again, and the ad layouts are hidden if ads
        // are now blocked.
        hideLoader();
        if (fragmentAdapter != null) {
            fragmentAdapter.notifyDataSetChanged();
        }
        checkAdBlock();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rateUsBroadcastReceiver);
    }



    /**
     * Calendar.MONTH counts from zero, but comparing against the named constants keeps it right:
     * April through October inclusive is bike season. November (10) is past OCTOBER (9), so it
     * gets the ski banner.
     */
    private boolean isBikeSeason() {
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        return currentMonth >= Calendar.APRIL && currentMonth <= Calendar.OCTOBER;
    }

    /**
     * Fills the banner's icon, title and message for the current season. It is called only when
     * ads are not blocked.
     */
    private void setBannerSeason() {
        TextView textView1 = (TextView) findViewById(R.id.banner_text1);
        TextView textView2 = (TextView) findViewById(R.id.banner_text2);
        ImageView imageView = (ImageView) findViewById(R.id.banner_icon);
        if (isBikeSeason()) {
            imageView.setImageResource(R.drawable.ic_bike_icon);
            textView1.setText(getText(R.string.banner_title_bike));
            textView2.setText(getText(R.string.banner_msg_bike));
        } else {
            imageView.setImageResource(R.drawable.ic_ski_icon);
            textView1.setText(getText(R.string.banner_title_ski));
            textView2.setText(getText(R.string.banner_msg_ski));
        }
    }

    /**
     * This only hides the layouts and never shows them again. The advert layout and the seasonal
     * banner are both hidden.
     */
    private void checkAdBlock() {
        if (Settings.isAdBlocked(this)) {
            findViewById(R.id.layout_advert).setVisibility(View.GONE);
            findViewById(R.id.advert_bike).setVisibility(View.GONE);
        }
    }

    /**
     * The season is checked again at click time, so the store page opened through ACTION_VIEW
     * follows the current month, not the month when the banner was set up. When offline, the base
     * class alert is shown instead.
     */
    public void initBanner() {
        if (!Settings.isAdBlocked(this)) {
            setBannerSeason();
            findViewById(R.id.advert_bike).findViewById(R.id.bike_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Settings.isOnline(getApplicationContext())) {
                        String url;
                        if (isBikeSeason()) {
                            url = "https://play.google.com/store/apps/details?id=com.sportandtravel.biketracker";
                        } else {
                            url = "https://play.google.com/store/apps/details?id=com.exatools.skitracker";
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } else {
                        showAlertOffline();
                    }
                }
            });
        } else {
            findViewById(R.id.advert_bike).setVisibility(View.GONE);
        }
    }

    /**
     * The advert layout gets its computed height only if it exists in the layout and ads are not
     * blocked; otherwise it keeps the height from the layout file. The height is set before the
     * base implementation runs.
     */
    @Override
    protected void onPostSetContentView() {
        View view = findViewById(R.id.layout_advert);
        if (view != null) {
            if (!Settings.isAdBlocked(this)) {
                view.getLayoutParams().height = getBannerHeight();
            }
        }
        super.onPostSetContentView();
    }

    /**
     * The local named density actually holds the screen height in dp. For example, 1920 px at
     * density 3.0 gives 640 dp, which picks 50 dp, or 150 px. Above 720 dp the height is 90 dp and
     * below 400 dp it is 32 dp; exactly 720 or 400 stays at 50.
     */
    private int getBannerHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int density = Math.round(displayMetrics.heightPixels / displayMetrics.density);

        int value = 50;
        if (density > 720) {
            value = 90;
        } else if (density < 400) {
            value = 32;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value,
                displayMetrics));
    }

    /**
     * The toolbar becomes the action bar. The toggle links the side menu drawer to the toolbar's
     * navigation icon, and syncState makes the icon match the drawer's current open or closed
     * state.
     */
    private void initLeftMenu() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, getSideMenuDrawer(), toolbar, R.string.open_drawer, R.string.close_drawer);
        getSideMenuDrawer().setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);
        // Each click reveals the search box from this item's position. Only the first click while
        // search is hidden swaps the pager to results, and returning true consumes the click.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchBox.revealFromMenuItem(R.id.action_search, TabCategoryElements.this);
                if (!searchVisible) {
                    searchVisible = true;
                    // A new adapter starts from a fresh results page, not the saved one of a
                    // previous search.
                    findFragmentAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager(), TabCategoryElements.this);
                    viewPager.setAdapter(findFragmentAdapter);
                    slidingTabLayout.setViewPager(viewPager);
                    slidingTabLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first look at the item, so the navigation icon opens or
        // closes the drawer before other handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initSearch() {
        searchBox = (SearchBox) findViewById(R.id.searchbox);
        searchBox.setLogoText(getString(R.string.app_name));
        // The menu button inside the search box opens the same side menu as the toolbar.
        searchBox.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                openSideMenu();
            }
        });
        searchBox.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                Log.d("Życzeniaa", "onSearchOpened");
                searchBox.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchClosed() {
                Log.d("Życzeniaa", "onSearchClosed");
                Log.d("Życzeniaa", "should close");
                // When the onSearch flag is set, this close is absorbed and the results stay.
                // Otherwise the category adapter and tabs come back, the box's searchable entries
                // are cleared, and the box hides with its circular animation.
                if (!onSearch) {
                    if (searchVisible) {
                        searchVisible = false;
                        viewPager.setAdapter(fragmentAdapter);
                        slidingTabLayout.setVisibility(View.VISIBLE);
                        slidingTabLayout.setViewPager(viewPager);
                    }
                    searchBox.clearSearchable();
                    searchBox.hideCircularly(TabCategoryElements.this);
                } else {
                    onSearch = false;
                }
            }

            @Override
            public void onSearchTermChanged(String term) {
                Log.d("Życzeniaa", "onSearchTermChanged");
            }

            @Override
            public void onSearch(String searchTerm) {
                Log.d("Życzeniaa", "onSearch");
                onSearch = true;
                // The term is kept in FindItemPagerFragment's static field and is also passed to
                // search() below.
                FindItemPagerFragment.searchedText = searchTerm;
                // After the term was erased the category tabs are back, so the results pager is
                // attached again, as the search action does.
                if (!searchVisible) {
                    searchVisible = true;
                    findFragmentAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager(), TabCategoryElements.this);
                    viewPager.setAdapter(findFragmentAdapter);
                    slidingTabLayout.setViewPager(viewPager);
                    slidingTabLayout.setVisibility(View.GONE);
                }
                // If search was hidden, getFragment is called on the adapter created just above;
                // otherwise it is called on the adapter from the earlier search.
                findFragmentAdapter.getFragment().search(searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                Log.d("Życzeniaa", "onResultClick");
                // The result's toString() text is what gets searched, the same as a typed term.
                Toast.makeText(TabCategoryElements.this, result.toString() + " Result", Toast.LENGTH_LONG).show();
                if (!searchVisible) {
                    searchVisible = true;
                    findFragmentAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager(), TabCategoryElements.this);
                    viewPager.setAdapter(findFragmentAdapter);
                    slidingTabLayout.setViewPager(viewPager);
                    slidingTabLayout.setVisibility(View.GONE);
                }
                findFragmentAdapter.getFragment().search(result.toString());
            }

            @Override
            public void onSearchCleared() {
                Log.d("Życzeniaa", "onSearchCleared");
                Toast.makeText(TabCategoryElements.this, "Search cleared", Toast.LENGTH_LONG).show();
                if (searchVisible) {
                    searchVisible = false;
                    viewPager.setAdapter(fragmentAdapter);
                    slidingTabLayout.setVisibility(View.VISIBLE);
                    slidingTabLayout.setViewPager(viewPager);
                }
            }

        });
    }

    /**
     * A new dialog is built on every call, and the field keeps it so showLoader can check whether
     * it is showing. requestWindowFeature has to come before setContentView, as Android requires.
     */
    private void showAboutUsDialog() {
        aboutUsDialog = new Dialog(this);
        aboutUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        aboutUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutUsDialog.setContentView(R.layout.dialog_about_us);

        String pkgVer = getString(R.string.version_about);
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version is versionName, a dot, then the applib_version integer. For example,
            // "2.3" and 14 give "2.3.14". If the lookup throws, the version_about string is used.
            pkgVer = pInfo.versionName + "." + getResources().getInteger(R.integer.applib_version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) aboutUsDialog.findViewById(R.id.about_version)).setText(pkgVer);

        aboutUsDialog.findViewById(R.id.about_us_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutUsDialog.dismiss();
            }
        });

        ((TextView) aboutUsDialog.findViewById(R.id.about_www)).setMovementMethod(LinkMovementMethod.getInstance());

        aboutUsDialog.findViewById(R.id.about_email_exa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgVer = getString(R.string.version_about);
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    pkgVer = pInfo.versionName + "." + getResources().getInteger(R.integer.applib_version);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message/rfc822 type asks for mail apps. The body starts with blank lines and
                // a dashed separator, then the app name and version, the Android release and the
                // device model. The version is built the same way as above.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_addr)});
                i.putExtra(Intent.EXTRA_TEXT, "\n\n--------------------------------------------------\n"
                        + "APP: " + (getString(R.string.app_name) + " v." + pkgVer) + "\nVersion: " + Build.VERSION.RELEASE + "\nModel: " + Build.MODEL);
                try {
                    startActivity(Intent.createChooser(i, ""));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(TabCategoryElements.this, "Error", Toast.LENGTH_LONG).show();
                }
            }
        });
        aboutUsDialog.show();
    }

    private void initWidgets() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        // Both adapters share the same support fragment manager. The category adapter is attached
        // first, and the tab strip is bound to the pager only after its listeners are set.
        fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), this);
        findFragmentAdapter = new FindFragmentPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(fragmentAdapter);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.toolbar_tabs);
        // Tabs share the strip's width equally.
        slidingTabLayout.setDistributeEvenly(true);

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same indicator colour.
                return getResources().getColor(R.color.TabsScrollColor);
            }
        });
        // These listeners only log pager and tab events.
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("Cardiograph", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Cardiograph", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("Cardiograph", "onPageScrollStateChanged");
            }
        });
        slidingTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Cardiograph", "Clicked");
            }
        });
        slidingTabLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("Cardiograph", "Touched");
                // Returning false leaves the touch to the tab strip's normal handling.
                return false;
            }
        });
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    protected ApplibSideMenuHeader onCreateSideMenuHeader() {
        return new ApplibSideMenuHeader.Builder(this, R.drawable.ico128, R.string.app_name)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.ColorPrimary))
                .build();
    }

    @Override
    protected void onSideMenuItemClicked(int itemId) {
        // The base class handles the click first. Only about-us and the rate item under 1500 are
        // handled here.
        super.onSideMenuItemClicked(itemId);
        switch (itemId) {

            case ABOUT_US_ITEM: {
                showAboutUsDialog();
                break;
            }
            case 1500: {
                rateUs();
                break;
            }
        }
    }

    @Override
    protected SparseArray<ApplibSideMenuItem> onCreateSideMenuList() {
        // The base list is built first, and the premium entry is taken out of it.
        SparseArray<ApplibSideMenuItem> items = super.onCreateSideMenuList();
        // The premium item is dropped from the base list for this screen.
        items.remove(PREMIUM_ITEM);
        return items;
    }

    @Override
    public void onBackPressed() {
        // While search is showing, back only closes it and restores the category tabs. Otherwise
        // the activity finishes with result code 6, set before the base class handles the press.
        if (searchVisible) {
            Log.d("Życzeniaa", "onBack search visible");

            searchBox.hideCircularly(this);
            searchVisible = false;
            viewPager.setAdapter(fragmentAdapter);
            slidingTabLayout.setVisibility(View.VISIBLE);
            slidingTabLayout.setViewPager(viewPager);
        } else {
            Log.d("Życzeniaa", "onBack search not visible");
            shouldntPauseMusic = true;
            setResult(6);
            super.onBackPressed();
        }
    }

    @Override
    protected boolean hideBannerOffline() {
        return true;
    }

}
