package com.rennenia.blaguesetplaisanteries.elements;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.util.ArrayList;

public class CategoryElementsAdapter extends FragmentStatePagerAdapter {
	private int count;
	private int categoryId;
	private ArrayList<Part> parts;
	private String categoryName;
	
	public CategoryElementsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new CategoryElementsElement();
		Bundle args = new Bundle();
		args.putInt(CategoryElementsElement.ARG_OBJECT, position + 1);
		args.putString("CATEGORY_NAME", categoryName);
		fragment.setArguments(args);

		((CategoryElementsElement) fragment).setCategoryId(categoryId);
		((CategoryElementsElement) fragment).setAbstracts(parts);
		((CategoryElementsElement) fragment).setPages(count);
		
		return fragment;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categoryName;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public ArrayList<Part> getAbstracts() {
		return parts;
	}

	public void setAbstracts(ArrayList<Part> parts) {
		this.parts = parts;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
