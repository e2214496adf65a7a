package com.rennenia.blaguesetplaisanteries.categories;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager of favourite pages; the page count is set through setCount.
 */
public class FavouritiesAdapter extends FragmentPagerAdapter {

	private int count;

	public FavouritiesAdapter(Fragment fragment) {
		// Uses the host fragment's child fragment manager, so pages live inside that fragment.
		super(fragment.getChildFragmentManager());
	}

	@Override
	public Fragment getItem(int i) {
		FavouritiesFragment fragment = new FavouritiesFragment();
		Bundle args = new Bundle();
		// Page numbers passed to the page are 1-based.
		args.putInt(FavouritiesFragment.ARG_OBJECT, i + 1);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
