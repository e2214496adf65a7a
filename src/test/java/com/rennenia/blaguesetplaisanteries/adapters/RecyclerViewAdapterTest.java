/*
 * Robolectric test of the drawer adapter for three titles. It checks that the adapter adds one
 * header and one footer around the rows, giving five items with view types 0, 1, 1, 1 and 2. It
 * also checks that a row's position is shifted by one for the header when it picks its title, and
 * that the footer's button opens the page link as a VIEW intent.
 */
package com.rennenia.blaguesetplaisanteries.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennenia.blaguesetplaisanteries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

	@Test
	public void headerRowsAndAFooterWhoseButtonOpensTheFacebookPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] titles = {"Un", "Deux", "Trois"};
		int d = R.drawable.ico128;
		// One icon per title: both arrays are indexed together, so they have the same length.
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(titles, new int[]{d, d, d}, activity);
		FrameLayout parent = new FrameLayout(activity);

		assertEquals(5, adapter.getItemCount());
		List<Integer> types = new ArrayList<Integer>();
		for (int position = 0; position < adapter.getItemCount(); position++) {
			types.add(adapter.getItemViewType(position));
			// Creating and binding a holder for every position shows that each of the three view
			// types inflates and binds without error.
			adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, types.get(position)), position);
		}
		assertEquals(List.of(0, 1, 1, 1, 2), types);

		RecyclerViewAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 1);
		// Position 2 shows "Deux", which is title index 1, because position 0 is taken by the
		// header.
		adapter.onBindViewHolder(row, 2);
		assertEquals("Deux", ((TextView) row.itemView.findViewById(R.id.drawer_row_text)).getText().toString());

		RecyclerViewAdapter.ViewHolder footer = adapter.onCreateViewHolder(parent, 2);
		footer.itemView.findViewById(R.id.buttonFbLike).performClick();
		// The footer button starts an activity directly, so the shadow records the VIEW intent
		// with the link as its data.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(activity.getString(R.string.applib_exa_fblink), opened.getDataString());
	}
}
