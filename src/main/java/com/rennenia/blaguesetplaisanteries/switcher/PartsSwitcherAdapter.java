/*
 * Builds one joke page per pager position from the shared parts list. getItem gives each new
 * element its 0-based position as an argument, the part at that index, the total count and the
 * application context, which the element keeps statically for database access. count sets the
 * number of pages and must not exceed the size of partsArray, or getItem reads past the end of the
 * list.
 */
package com.rennenia.blaguesetplaisanteries.switcher;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One PartsSwitcherElement per joke of the parts array. PartsSwitcherActivity sets everything
 * before it attaches the adapter to its pager.
 */
public class PartsSwitcherAdapter extends FragmentStatePagerAdapter {

	/**
	 * Also passed to every page, which shows its position as position + 1 over this count, e.g.
	 * 3/10 for index 2.
	 */
	private int count;
	private ArrayList<Part> partsArray;
	private ArrayList<Data> dataArray;
	private HashMap<String, String> featuresMap;
	private int dataId;
	private int languageId;
	private int categoryId;
	private int position;
	private boolean fromUsers;
	private boolean allowMultiElementSwitching;
	private Context appContext;

	public PartsSwitcherAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		PartsSwitcherElement element = new PartsSwitcherElement();
		Bundle args = new Bundle();
		args.putInt(PartsSwitcherElement.ARG_POSITION, position);
		element.setArguments(args);
		// Must run before the pager shows the page, because onCreateView reads the part's value.
		element.setPart(partsArray.get(position), count, appContext);
		return element;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<Part> getPartsArray() {
		return partsArray;
	}

	public void setPartsArray(ArrayList<Part> partsArray) {
		// Keeps the caller's list, not a copy; getPartsArray returns that same list.
		this.partsArray = partsArray;
	}

	public void setDataArray(ArrayList<Data> dataArray) {
		this.dataArray = dataArray;
	}

	public void setFeaturesMap(HashMap<String, String> featuresMap) {
		this.featuresMap = featuresMap;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setFromUsers(boolean fromUsers) {
		this.fromUsers = fromUsers;
	}

	public void setAllowMultiElementSwitching(boolean allowMultiElementSwitching) {
		this.allowMultiElementSwitching = allowMultiElementSwitching;
	}

	/**
	 * The application context the pages use for the database.
	 */
	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}
}
