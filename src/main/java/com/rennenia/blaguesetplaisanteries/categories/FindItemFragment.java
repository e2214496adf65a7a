/*
 * Shows one page of up to 50 search results and opens the result the user taps. When the activity
 * exists, it reads its 1-based page number from its arguments and cuts the matching slice out of
 * FindItemPagerFragment's static result list. It copies that slice into a new list and shows it
 * through a fresh PartAdapter. A tap maps the row back to its place in the whole result list and
 * starts PartsSwitcherActivity with that position and the search details. Rows come from the
 * static list, not from the list passed to setItemsFound.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.elements.PartAdapter;
import com.rennenia.blaguesetplaisanteries.switcher.Part;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class FindItemFragment extends Fragment{

	public static final String ARG_OBJECT = "object";

	private boolean isOpen = false;
	private boolean firstLoad = true;
	//////////////////////////////////////////DATABASE
	private DatabaseOperations databaseOperations;


	//////////////////////////////////////////Adapter
	private PartAdapter adapter = null;
	//////////////////////////////////////////Listeners
	private AdapterView.OnItemClickListener itemClickListener;
	private ArrayList<Part> foundItems;
	private String searchedText;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("DATABASE_STATE", "FindItemFragment.onCreateView()");
		rootView = inflater.inflate(
				R.layout.find_item_fragment_layout, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Log.d("DATABASE_STATE", "FindItemFragment.onActivityCreated()");



		List<Part> rawSource = new ArrayList<Part>();

		ArrayList<Part> foundItems2 = new ArrayList<Part>();

		Bundle args = getArguments();

		// each page shows a slice of 50 results
		int topRange = (args.getInt(ARG_OBJECT) - 1) * 50 + 50;

		// topRange is the exclusive end of the slice: 50 times the page number, capped at the list
		// size. With 120 results, page 3 runs from 100 to min(150, 120) = 120, so it shows 20
		// rows.
		if(FindItemPagerFragment.partsFound != null){
			if(topRange > FindItemPagerFragment.partsFound.size()){
				topRange =  FindItemPagerFragment.partsFound.size();
			}
		}


		// If no search has run yet, rawSource stays empty and the page shows no rows.
		if(FindItemPagerFragment.partsFound != null){
			rawSource = FindItemPagerFragment.partsFound.subList(50 * (args.getInt(ARG_OBJECT) - 1), topRange);
		}

		// Copies the subList view into a list of its own, so the rows shown don't depend on the
		// shared list they were cut from.
		for(int i = 0; i < rawSource.size(); i++ ){
			foundItems2.add(rawSource.get(i));
		}

		// An adapter left from an earlier pass is emptied before a new one replaces it, so rows
		// from a previous slice aren't kept.
		adapter = (PartAdapter)((ListView)rootView.findViewById(R.id.found_items_list)).getAdapter();


		if(adapter != null){
			if(!adapter.isEmpty()){
				Log.d("DATABASE_STATE", "FRAGMENT: temp.clear()");
				adapter.clear();
				adapter = null;
			}
		}


		Log.d("DATABASE_STATE", "FRAGMENT: " + "foundItems SIZE:" + foundItems2.size());
		// The adapter is always rebuilt from this page's slice, so each pass shows the current
		// contents of the shared list.
		adapter = new PartAdapter(rootView.getContext(), R.layout.abstract_layout, foundItems2);
		((ListView)rootView.findViewById(R.id.found_items_list)).setAdapter(adapter);
		Log.d("DATABASE_STATE", "setAdapter()");

		rootView.findViewById(R.id.found_items_list).invalidate();
		Log.d("DATABASE_STATE", "invalidate()");

		// The listener is built only after the adapter is in place, then attached; each pass makes
		// a new one.
		initListener();
		Log.d("DATABASE_STATE", "initListener()");

		((ListView)rootView.findViewById(R.id.found_items_list)).setOnItemClickListener(itemClickListener);
		Log.d("DATABASE_STATE", "setListener()");

	}

	private ArrayList<Part> findItems(String query){
		databaseOperations = new DatabaseOperations(getView().getContext(), "database", null, 1);
		databaseOperations.openDataBase();

		ArrayList<Part> foundItems = databaseOperations.findItems(query);

		databaseOperations.close();

		return foundItems;
	}

	private void initListener(){
		this.itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View rowView, int position,
									long id) {
				//////////////////ON ITEM CLICK PART/////////////////
				Log.d("DATABASE_STATE", ((TextView)((RelativeLayout)rowView).getChildAt(0)).getText().toString() + " selected.");

				// Arguments are read at click time, so the page number used is the one this
				// fragment was created with.
				Bundle args = getArguments();

				Intent intent = new Intent(getView().getContext(), PartsSwitcherActivity.class);
				// position within the whole result list, not just this page
				int pos = position + (args.getInt(ARG_OBJECT) - 1) * 50;
				// The list position is page-relative: row 3 on page 2 gives 3 + 50 = 53. That
				// index picks the DATA_ID from the shared list and is sent as POSITION, with the
				// full result size as COUNT; the collection code 12 is passed on unchanged.
				intent.putExtra("_COLLECTION", 12);
				intent.putExtra("SEARCH_STRING", FindItemPagerFragment.searchedText);
				intent.putExtra("DATA_ID", FindItemPagerFragment.partsFound.get(pos).getData_id());
				intent.putExtra("COUNT", FindItemPagerFragment.partsFound.size());
				intent.putExtra("POSITION", pos);
				Log.d("DATABASE_STATE", "position = " + (pos));
				startActivity(intent);
			}
		};
	}

	public void setString(String str){
		this.searchedText = str;
	}

	public void setItemsFound(ArrayList<Part> parts){
		this.foundItems = parts;
		Log.d("DATABASE_STATE", "FRAGMENT: " + "setPartsFound()" + foundItems.size());
	}
}
