/*
 * Renders an array of Category objects as list rows. Each inflated row stores a CategoryHolder in
 * its tag, so a recycled row reuses its title TextView instead of looking it up again. Red
 * categories get the red text colour and all others get white.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennenia.blaguesetplaisanteries.R;

public class CategoriesAdapter extends ArrayAdapter {

	private Context context;
	private int layoutResourceId;
	private Category[] data = null;

	public CategoriesAdapter(Context context, int layoutResourceId, Category[] data) {
		super(context, layoutResourceId, data);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CategoryHolder holder = null;

		Category categoryElement = data[position];

		if (row == null) {
			// The cast needs the adapter's context to be an Activity, because rows are inflated
			// with that Activity's layout inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new CategoryHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.category_name_text_view);

			row.setTag(holder);
		} else {
			holder = (CategoryHolder) row.getTag();
		}

		// The colour is set on every call rather than only at inflation, because a recycled row
		// can still hold the previous category's colour.
		if (categoryElement.isRed()) {
			holder.txtTitle.setTextColor(context.getResources().getColor(R.color.textRed));
			Log.d("DATABASE_STATE", "set color - RED");
		} else {
			holder.txtTitle.setTextColor(context.getResources().getColor(R.color.textWhite));
			Log.d("DATABASE_STATE", "set color - selector");
		}

		holder.txtTitle.setText(categoryElement.getName());

		return row;
	}

	static class CategoryHolder {
		TextView txtTitle;
	}
}
