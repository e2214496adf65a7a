/*
 * Builds an optional navigation drawer around the screen's layout and runs the premium purchase
 * from it. setContentView wraps the layout, adds a header and an adapter built from
 * onCreateSideMenuList, and routes item clicks to onSideMenuItemClicked. The drawer and adapter
 * fields are set only on that path, so openSideMenu, addSideMenuItem and removeSideMenuItem need
 * the FEATURE_SIDEMENU bit and an earlier setContentView. A premium click shows the loader and
 * asks BillingStandIn; on success it stores the flag and drops the premium entry.
 */
package com.rennenia.applib.activity;

import android.app.Dialog;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rennenia.applib.R;
import com.rennenia.applib.billing.BillingStandIn;
import com.rennenia.applib.logic.Settings;
import com.rennenia.applib.sidemenu.ApplibSideMenuAdapter;
import com.rennenia.applib.sidemenu.ApplibSideMenuHeader;
import com.rennenia.applib.sidemenu.ApplibSideMenuItem;

/**
 * With the FEATURE_SIDEMENU bit, setContentView puts the layout into a DrawerLayout whose drawer
 * lists the side menu under its header. Items 1000 (premium) and 1400 (about us) are the base
 * ones; subclasses add theirs and handle their clicks.
 */
public abstract class BaseAppCompatActivity extends BaseActivity {

	protected static final int PREMIUM_ITEM = 1000;
	protected static final int ABOUT_US_ITEM = 1400;

	private DrawerLayout sideMenuDrawer;
	private ApplibSideMenuAdapter sideMenuAdapter;
	private Dialog loader;

	@Override
	public void setContentView(int layoutResID) {
		if (!isFeatureEnabled(FEATURE_SIDEMENU)) {
			super.setContentView(layoutResID);
			return;
		}
		// Inflated without a parent because the drawer itself becomes the content view below; the
		// caller's layout is then inflated straight into the drawer's content container.
		sideMenuDrawer = (DrawerLayout) getLayoutInflater().inflate(R.layout.applib_sidemenu, null);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) sideMenuDrawer.findViewById(R.id.applib_sidemenu_content));
		ListView sideMenuList = sideMenuDrawer.findViewById(R.id.applib_sidemenu_list);
		ApplibSideMenuHeader header = onCreateSideMenuHeader();
		if (header != null) {
			// Passing false for isSelectable keeps the header from acting as a clickable list
			// item.
			sideMenuList.addHeaderView(header.getView(), null, false);
		}
		sideMenuAdapter = new ApplibSideMenuAdapter(this, onCreateSideMenuList()) {
			@Override
			public void onItemSideMenuClicked(int id) {
				onSideMenuItemClicked(id);
			}
		};
		sideMenuList.setAdapter(sideMenuAdapter);
		// Goes through BaseActivity.setContentView(View), so onPostSetContentView still runs once,
		// with the drawer already holding the caller's layout.
		super.setContentView(sideMenuDrawer);
	}

	/**
	 * The side menu's header, or null for none.
	 */
	protected ApplibSideMenuHeader onCreateSideMenuHeader() {
		return null;
	}

	protected SparseArray<ApplibSideMenuItem> onCreateSideMenuList() {
		SparseArray<ApplibSideMenuItem> items = new SparseArray<ApplibSideMenuItem>();
		// Once the premium flag is stored, menus built later leave out the premium entry.
		if (!Settings.isPremiumVersionBought(this)) {
			items.put(PREMIUM_ITEM, ApplibSideMenuItem.Builder.createPremiumItem(this).build());
		}
		items.put(ABOUT_US_ITEM, createBasicItem(R.drawable.applib_ic_about_us, R.string.applib_sidemenu_about_us_button, false));
		return items;
	}

	protected ApplibSideMenuItem createBasicItem(int icon, int text, boolean separatorBelow) {
		return new ApplibSideMenuItem.Builder(this, icon, text).setHasSeparatorBelow(separatorBelow).build();
	}

	protected void addSideMenuItem(int id, ApplibSideMenuItem item) {
		sideMenuAdapter.addMenuItem(id, item);
	}

	protected void removeSideMenuItem(int id) {
		sideMenuAdapter.removeMenuItem(id);
	}

	/**
	 * Closes the side menu and handles the base items.
	 */
	protected void onSideMenuItemClicked(int itemId) {
		sideMenuDrawer.closeDrawer(GravityCompat.START);
		if (itemId == PREMIUM_ITEM) {
			buyPremiumVersion();
		}
	}

	private void buyPremiumVersion() {
		showLoader();
		// The SKU is the package name plus ".premium", e.g. a.b gives a.b.premium. The purchase
		// call returns before hideLoader runs, so the loader closes whether or not the purchase
		// succeeded.
		if (BillingStandIn.purchase(getPackageName() + ".premium")) {
			Settings.setPremiumVersionBought(this);
			removeSideMenuItem(PREMIUM_ITEM);
			premiumVersionBought();
		}
		hideLoader();
	}

	protected DrawerLayout getSideMenuDrawer() {
		return sideMenuDrawer;
	}

	protected void openSideMenu() {
		sideMenuDrawer.openDrawer(GravityCompat.START);
	}

	/**
	 * A loader dialog, shown while the store is asked.
	 */
	public void showLoader() {
		// Created on first use and reused after that; it is not cancelable, so it stays up until
		// hideLoader dismisses it.
		if (loader == null) {
			loader = new Dialog(this);
			loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loader.setCancelable(false);
			loader.setContentView(R.layout.loader_layout);
		}
		loader.show();
	}

	public void hideLoader() {
		if (loader != null && loader.isShowing()) {
			loader.dismiss();
		}
	}
}
