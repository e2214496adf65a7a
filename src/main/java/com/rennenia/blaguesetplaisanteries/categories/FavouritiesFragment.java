/*
 * Shows one page of favourites. The page number in ARG_OBJECT, starting at 1, selects a slice of
 * up to 50 entries from the static FavouritiesPagerFragment.favourities list, which is shown
 * through a CategoryElementAdapter. onActivityCreated sets up the RecyclerView and its first
 * adapter. onResume then rebuilds the slice and swaps in a new adapter, so changes to the shared
 * list appear when the page returns.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.elements.CategoryElementAdapter;
import com.rennenia.blaguesetplaisanteries.switcher.Part;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouritiesFragment extends Fragment {
	
	public static final String ARG_OBJECT = "object";
	private AdapterView.OnItemClickListener itemClickListener;
	private View rootView;
	private CategoryElementAdapter categoryElementAdapter;
	private RecyclerView recyclerView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favourities_fragment_layout, container, false);
        this.rootView = rootView;
        return rootView;
    }
	
	// Shows the page of up to 50 favourites selected by the ARG_OBJECT argument
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayList<Part> elements = new ArrayList<Part>();
		List<Part> temp;
		Bundle args = getArguments();
		// The end index is the page number times 50, clamped to the list size. Example: page 3
		// with 120 favourites gives the range 100 to 120, which is 20 rows. A start index past the
		// list size makes subList throw.
		int k = (args.getInt(FavouritiesFragment.ARG_OBJECT) - 1) * 50 + 50;
		if (k > FavouritiesPagerFragment.favourities.size()) {
			k = FavouritiesPagerFragment.favourities.size();
		}
		temp = FavouritiesPagerFragment.favourities.subList((args.getInt(FavouritiesFragment.ARG_OBJECT) - 1) * 50, k);
		// Copying into a new ArrayList means the adapter holds its own list rather than a view
		// backed by the shared list.
		for (int j = 0; j < temp.size(); j++) {
			Part item = temp.get(j);
			elements.add(item);
		}
		
		recyclerView = (RecyclerView) rootView.findViewById(R.id.favourites_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		categoryElementAdapter = new CategoryElementAdapter(getContext(), elements, getArguments(), -9999);
		recyclerView.setAdapter(categoryElementAdapter);
	}

	private void initListener() {
		itemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout element = (RelativeLayout) view;
				Log.d("DATABASE_STATE", ((TextView) element.getChildAt(0)).getText().toString() + " selected.");
				
				Bundle args = getArguments();
					            
	            Intent categoryIntent = new Intent(getView().getContext(), PartsSwitcherActivity.class);
            	// Adds the row's index on this page to the page offset to get an index in the full
            	// favourites list. Example: row 7 on page 2 gives 57.
            	int k = position + (args.getInt(FavouritiesFragment.ARG_OBJECT) - 1) * 50;
	            	categoryIntent.putExtra("_COLLECTION", 13);
	            	categoryIntent.putExtra("DATA_ID", FavouritiesPagerFragment.favourities.get(k).getData_id());
	            	categoryIntent.putExtra("COUNT", FavouritiesPagerFragment.favourities.size());
	            	categoryIntent.putExtra("POSITION", k);
	            	Log.d("DATABASE_STATE", "position = " + k);
	            startActivity(categoryIntent);
			}	
		};
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ArrayList<Part> elements = new ArrayList<Part>();
		
		List<Part> temp = new ArrayList<Part>();
		Bundle args = getArguments();
		int k = (args.getInt(FavouritiesFragment.ARG_OBJECT) - 1) * 50 + 50;
		// If the shared list is null, temp stays empty and the page shows no rows.
		if (FavouritiesPagerFragment.favourities != null) {
			if (k > FavouritiesPagerFragment.favourities.size()) {
				k = FavouritiesPagerFragment.favourities.size();
			}
			temp = FavouritiesPagerFragment.favourities.subList((args.getInt(FavouritiesFragment.ARG_OBJECT) - 1) * 50, k);
		}
		for (int j = 0; j < temp.size(); j++) {
			Part item = temp.get(j);
			elements.add(item);
		}
		
		categoryElementAdapter = new CategoryElementAdapter(getContext(), elements, getArguments(), -9999);
		// onResume runs after onActivityCreated, so recyclerView has already been found by this
		// point.
		recyclerView.setAdapter(categoryElementAdapter);
	}

}
