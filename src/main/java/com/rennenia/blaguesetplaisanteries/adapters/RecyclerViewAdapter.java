package com.rennenia.blaguesetplaisanteries.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.blaguesetplaisanteries.R;

/**
 * Drawer list layout: position 0 is the header, then one row per title, then the footer.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

	/**
	 * Static so the static ViewHolder's footer click listener can reach it; each new adapter
	 * replaces the value for all holders.
	 */
	private static Context context;

	private String[] navTitles; // String Array to store the passed titles

	private int[] navIcons; // Int Array to store the passed icons

	private static final int TYPE_HEADER = 0;

	private static final int TYPE_ITEM = 1;

	private static final int TYPE_FOOTER = 2;

	public RecyclerViewAdapter(String[] Titles, int[] Icons, Context context) {
		RecyclerViewAdapter.context = context;
		navTitles = Titles; // titles passed as a parameter
		navIcons = Icons;

	}

	// This class is our ViewHolder class. This means all the things that
	// appear on the view will be initiated in this class.
	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * 0 for header, 1 for item, 2 for footer; onBindViewHolder binds text and icon only when
		 * this is 1.
		 */
		int holderId;
		Button fbBtn;
		TextView textView;
		ImageView imageView;

		public ViewHolder(View itemView, int ViewType) {
			super(itemView);

			if (ViewType == TYPE_ITEM) {
				textView = (TextView) itemView.findViewById(R.id.drawer_row_text);
				imageView = (ImageView) itemView.findViewById(R.id.drawer_row_icon);
				holderId = 1;
			} else if (ViewType == TYPE_FOOTER) {
				fbBtn = (Button) itemView.findViewById(R.id.buttonFbLike);
				// The footer button opens the applib_exa_fblink string in a browser through
				// ACTION_VIEW.
				fbBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(context.getString(R.string.applib_exa_fblink)));
						context.startActivity(browserIntent);
					}
				});
				holderId = 2;
			} else {
				holderId = 0;// Header View
			}
		}

	}

	@Override
	public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if (viewType == TYPE_ITEM) {
			Log.d("Cardiograph", "TYPE_ITEM");
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item_row, parent, false);
			ViewHolder vhItem = new ViewHolder(v, viewType);
			return vhItem;
		} else if (viewType == TYPE_HEADER) {
			Log.d("Cardiograph", "TYPE_HEADER");
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_header, parent, false);
			ViewHolder vhHeader = new ViewHolder(v, viewType);
			return vhHeader;
		} else if (viewType == TYPE_FOOTER) {
			View v = null;
			// If footer_layout fails to inflate, footer_layout_no_gplus is used instead and the
			// holder is built from that view.
			try {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
			} catch (InflateException e) {
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout_no_gplus, parent, false);
				e.printStackTrace();
			}
			ViewHolder vhFooter = new ViewHolder(v, viewType);
			return vhFooter;

		}
		return null;

	}

	// Binds the title and icon of a drawer item; the position is shifted by
	// one because of the header view.
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (holder.holderId == 1) {
			holder.textView.setText(navTitles[position - 1]);
			holder.imageView.setImageResource(navIcons[position - 1]);
		}

	}

	@Override
	public int getItemCount() {
		return navTitles.length + 2; // the titles plus the header and footer views
	}

	@Override
	public int getItemViewType(int position) {
		// The header check comes first, so position 0 is always the header.
		if (isPositionHeader(position))
			return TYPE_HEADER;

		if (isPositionFooter(position))
			return TYPE_FOOTER;

		return TYPE_ITEM;
	}

	/**
	 * The footer is the last slot, after the header and one row per title.
	 */
	private boolean isPositionFooter(int position) {
		return position == navTitles.length + 1;
	}

	private boolean isPositionHeader(int position) {
		return position == 0;
	}

}
