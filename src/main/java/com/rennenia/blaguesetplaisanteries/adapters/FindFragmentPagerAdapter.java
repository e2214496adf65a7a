/*
 * Supplies a pager with a single page, a FindItemPagerFragment titled with the search string.
 * getItem stores each fragment it builds, so getFragment returns the one built last, or null
 * before the pager has asked for any page.
 */
package com.rennenia.blaguesetplaisanteries.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.categories.FindItemPagerFragment;

public class FindFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private FindItemPagerFragment fragment;

	public FindFragmentPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			// Both branches build the same fragment type. Each call replaces the stored reference.
			fragment = new FindItemPagerFragment();
			break;
		default:
			fragment = new FindItemPagerFragment();
			break;
		}

		return fragment;
	}

	public FindItemPagerFragment getFragment() {
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return context.getString(R.string.search);
		default:
			// Only position 0 has a title, which matches the single page that getCount reports.
			return "";
		}
	}

	@Override
	public int getCount() {
		return 1;
	}
}
