/*
 * Shows the saved favourites in a ViewPager. Once the activity exists, the list is read from the
 * database, a page count is worked out from its size, and then the adapter is attached to the
 * pager. Each resume reads the list again and sets the page count again before telling the adapter
 * its data changed, so the pages follow changes made while this screen was away.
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

public class FavouritiesPagerFragment extends Fragment {

	/**
	 * Static, so all instances share one list, and each load replaces it as a whole.
	 */
	public static ArrayList<Part> favourities;

	//////////////////////////////////////////DATABASE
	private DatabaseOperations databaseOperations;


	private ViewPager pager;
	private FavouritiesAdapter adapter;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.favourities_pager, container, false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter has to exist before setPagesCount runs, and loading calls getView(), which
		// is only set after onCreateView has returned.
		adapter = new FavouritiesAdapter(this);

		loadFavourities();
		pager = (ViewPager)rootView.findViewById(R.id.favourities_pager);
		setPagesCount();
		pager.setAdapter(adapter);
	}

	private void loadFavourities(){
		// Each load opens its own connection and closes it once the list is read.
		databaseOperations = new DatabaseOperations(getView().getContext(), "database", null, 1);
		databaseOperations.openDataBase();

		favourities = databaseOperations.getFavourities();

		databaseOperations.close();

		Log.d("DATABASE_STATE", "favourities size:" + favourities.size());
	}

	// 50 items per page; a partial last page counts as a page
	private void setPagesCount(){
		// For example, 120 favourites give 120 / 50 = 2 with remainder 20, so 3 pages; 100 give
		// exactly 2; an empty list gives 0 pages.
		int size = favourities.size() / 50;

		if ( (favourities.size() % 50) == 0){
			Log.d("DATABASE_STATE", "NON MODULO: PAGES COUNT: " + size);
			adapter.setCount(size);
		}
		else{
			Log.d("DATABASE_STATE", "MODULO: PAGES COUNT: " + ( size + 1 ));
			adapter.setCount( ( size + 1 ));
		}
	}

	@Override
	public void onResume() {
		Log.d("DATABASE_STATE", "FavPagerFrag: onResume()");
		loadFavourities();
		setPagesCount();
		adapter.notifyDataSetChanged();
		super.onResume();
	}


}
