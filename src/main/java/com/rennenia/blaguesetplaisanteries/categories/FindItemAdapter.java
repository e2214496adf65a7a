/*
 * Supplies the pages of the search-result pager. Its caller sets the page count, the result list
 * and the search text, and then each page fragment is created on demand with that list, that text
 * and its page number.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.util.ArrayList;

public class FindItemAdapter extends FragmentPagerAdapter {

	private boolean allowed = false;
	private int count;

	public FindItemAdapter(Fragment fragment){
		// Uses the child fragment manager, so the page fragments belong to the hosting fragment
		// rather than to the activity.
		super(fragment.getChildFragmentManager());
		Log.d("DATABASE_STATE", "FindItemAdapter()");
	}

	@Override
	public Fragment getItem(int i) {
		FindItemFragment fragment = new FindItemFragment();
		fragment.setItemsFound(partsFound);
		fragment.setString(searchedText);

		Bundle args = new Bundle();
		// Pages are numbered from 1 here; FindItemFragment subtracts 1 to find where its slice
		// starts.
		args.putInt(FindItemFragment.ARG_OBJECT, i + 1);
		fragment.setArguments(args);
		return fragment;
	}

	public void setAllowed(boolean allowed){
		this.allowed = allowed;
	}

	@Override
	public int getCount() {
		return count;
	}


	/**
	 * The pager shows exactly this many pages; the pager fragment derives it from the result size
	 * at 50 per page.
	 */
	public void setCount(int count){
		this.count = count;
	}

	private ArrayList<Part> partsFound;
	private String searchedText;

	public ArrayList<Part> getPartsFound(){
		return partsFound;
	}

	public void setPartsFound(ArrayList<Part> partsFound){
		this.partsFound = partsFound;
		Log.d("DATABASE_STATE", "ADAPTER: setPartsFound()" + partsFound.size());
	}

	public String getStr(){
		return searchedText;
	}

	public void setStr(String str){
		this.searchedText = str;
	}
}
