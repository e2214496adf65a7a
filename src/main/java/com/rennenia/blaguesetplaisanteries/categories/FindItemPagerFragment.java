/*
 * Runs a search against the database and pages the results 50 at a time. The adapter is prepared
 * with a count of 1 when the activity exists, but it is only attached to the pager when search()
 * runs. search replaces the static result list, sets a new page count and passes the list and text
 * to the adapter before attaching it. The page fragments read partsFound directly, so a new search
 * changes what every page shows.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.util.ArrayList;

public class FindItemPagerFragment extends Fragment {

	private ViewPager viewPager;
	private FindItemAdapter finderAdapter;
	/**
	 * Public and static: the page fragments slice and index this list directly.
	 */
	public static ArrayList<Part> partsFound;
	public static String searchedText;
	private View rootView;

	//////////////////////////////////////////DATABASE
	private DatabaseOperations databaseOperations;

	private boolean ads_loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.find_item_pager, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		finderAdapter = new FindItemAdapter(this);

		finderAdapter.setCount(1);

		viewPager = (ViewPager)rootView.findViewById(R.id.finder_pager);
	}

	/**
	 * Must be called after onActivityCreated, since it uses the adapter, the pager and getView().
	 */
	public void search(String str){

		// A non-empty previous result list is emptied and dropped before the new query replaces
		// it.
		if(partsFound != null){
			if(!partsFound.isEmpty()){
				partsFound.clear();
				partsFound = null;
			}
		}

		// Any exception from the query or the paging steps is printed and not rethrown, so the
		// caller gets no signal that the search failed.
		try {
			partsFound = findItems(str);

			Log.d("DATABASE_STATE", "Pager: " + "foundItems SIZE:" + partsFound.size());

			// The count is set before the adapter is attached, so the pager sees the new number of
			// pages when it first asks.
			setPagesCount();

			finderAdapter.setPartsFound(partsFound);
			finderAdapter.setStr(str);
			viewPager.setAdapter(finderAdapter);

			finderAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 50 items per page; a partial last page counts as a page
	private void setPagesCount(){
		// For example, 49 results give 0 with remainder 49, so 1 page; 150 results give exactly 3
		// pages.
		int size = partsFound.size() / 50;

		if ( (partsFound.size() % 50) == 0){
			Log.d("DATABASE_STATE", "NON MODULO: PAGES COUNT: " + size);
			finderAdapter.setCount(size);
		}
		else{
			Log.d("DATABASE_STATE", "MODULO: PAGES COUNT: " + ( size + 1 ));
			finderAdapter.setCount( ( size + 1 ));
		}
	}

	/**
	 * Opens a connection for this one query and closes it before returning the list.
	 */
	private ArrayList<Part> findItems(String query){
		databaseOperations = new DatabaseOperations(getView().getContext(), "database", null, 1);
		databaseOperations.openDataBase();

		ArrayList<Part> foundItems = databaseOperations.findItems(query);

		databaseOperations.close();

		//////////////LOG////////////////
		for(Part part : foundItems){
			Log.d("IMPORT", "joke with curse id: " + part.getData_id());
		}
		return foundItems;
	}
}
