/*
 * Binds a list of Part items to the rows of a list view, showing each item's value rendered as
 * HTML. Each inflated row stores a PartHolder in its tag, so recycled rows reuse the cached
 * TextView instead of searching for it again. Values longer than 25 characters are cut and end in
 * "...".
 */
package com.rennenia.blaguesetplaisanteries.elements;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.util.ArrayList;

public class PartAdapter extends ArrayAdapter<Part> {

	/**
	 * getView reads each row's item from this list by position.
	 */
	private ArrayList<Part> data = null;
	private int layoutResourceId;
	private Context context;

	public PartAdapter(Context context, int layoutResourceId, ArrayList<Part> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		PartHolder holder = null;

		Log.d("DATABASE_STATE", "pos: " + position);

		if (row == null) {
			// The cast means the adapter must be built with an Activity as its context, or the
			// first inflation throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new PartHolder();
			holder.title = (TextView) row.findViewById(R.id.abstract_title);

			// The holder kept in the tag is what the else branch reads back when the list passes
			// in a recycled row.
			row.setTag(holder);
		} else {
			holder = (PartHolder) row.getTag();
		}

		Part abstractItem = data.get(position);
		Log.d("DATABASE_STATE", "value length" + abstractItem.getValue().length());
		// The cut is made on the raw string before HTML parsing, so markup counts toward the 25. A
		// 30-character value shows its first 25 characters plus "...", while a value of exactly 25
		// is shown whole.
		if (abstractItem.getValue().length() > 25) {
			holder.title.setText(Html.fromHtml(abstractItem.getValue().substring(0, 25) + "..."));
		} else {
			holder.title.setText(Html.fromHtml(abstractItem.getValue()));
		}

		return row;
	}

	/**
	 * Caches the row's title view so it is looked up once per inflated row.
	 */
	static class PartHolder {
		TextView title;
	}
}
