/*
 * Feeds a fixed two-page pager. Position 0 gets a new category list and its title; any other
 * position gets the favourites page and its title.
 */
package com.rennenia.blaguesetplaisanteries.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.categories.CategoryListFragment;
import com.rennenia.blaguesetplaisanteries.categories.FavouritiesPagerFragment;

/**
 * The two tabs of the categories screen: the category list, then the favourites.
 */
public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Kept only to resolve the tab titles from resources.
	 */
	private Context context;

	public FragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new CategoryListFragment();
		}
		return new FavouritiesPagerFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (position == 0) {
			return context.getString(R.string.tab_categories);
		}
		return context.getString(R.string.tab_favourites);
	}

	@Override
	public int getCount() {
		// Fixed at two, so the favourites branches are reached only for position 1.
		return 2;
	}
}
