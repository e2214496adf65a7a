package com.rennenia.blaguesetplaisanteries.switcher;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;

/**
 * Shows one joke. When it becomes the visible page it records its position, fills the counter and
 * the favourite button of PartsSwitcherActivity, and marks the joke read.
 */
public class PartsSwitcherElement extends Fragment {

	public static final String ARG_POSITION = "position";

	/**
	 * Position of the visible joke; the activity's buttons move from it.
	 */
	public static int position;

	/**
	 * Text of the last favourite toggle, which the activity shows as a toast.
	 */
	public static String addToFavState;

	/**
	 * Cleared by PartsSwitcherActivity once its pager is set up.
	 */
	public static boolean flag;

	private static int visibleDataId;
	private static Context appContext;

	private Part part;
	private int count;

	public void setPart(Part part, int count, Context appContext) {
		this.part = part;
		this.count = count;
		PartsSwitcherElement.appContext = appContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.parts_switcher_element, container, false);
		((TextView) rootView.findViewById(R.id.part_text)).setText(Html.fromHtml(part.getValue()));
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			position = getArguments().getInt(ARG_POSITION);
			visibleDataId = part.getData_id();
			PartsSwitcherActivity.currentJokeNumber.setText((position + 1) + "/" + count);
			DatabaseOperations databaseOperations = new DatabaseOperations(appContext, "database", null, 1);
			setFavButtonLook(databaseOperations.isFavourite(visibleDataId));
			databaseOperations.setIsRead(visibleDataId);
		}
	}

	/**
	 * Toggles the visible joke in the favourites.
	 */
	public static void addToFavourities(DatabaseOperations databaseOperations) {
		boolean favourite = databaseOperations.addToFavourities(visibleDataId);
		addToFavState = appContext.getString(favourite ? R.string.added_to_favourites : R.string.removed_from_favourites);
		setFavButtonLook(favourite);
	}

	private static void setFavButtonLook(boolean favourite) {
		PartsSwitcherActivity.favButton.setBackgroundResource(favourite ? R.drawable.rem_from_fav_selector : R.drawable.add_to_fav_selector);
	}
}
