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

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

	@Test
	public void headerRowsAndAFooterWhoseButtonOpensTheFacebookPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] titles = {"Un", "Deux", "Trois", "Quatre"};
		int d = R.drawable.ico128;
		RecyclerViewAdapter adapter = new RecyclerViewAdapter(titles, new int[]{d, d, d, d}, activity);
		FrameLayout parent = new FrameLayout(activity);

		assertEquals(6, adapter.getItemCount());
		assertEquals(0, adapter.getItemViewType(0));
		assertEquals(1, adapter.getItemViewType(1));
		assertEquals(1, adapter.getItemViewType(4));
		assertEquals(2, adapter.getItemViewType(5));

		RecyclerViewAdapter.ViewHolder row = adapter.onCreateViewHolder(parent, 1);
		adapter.onBindViewHolder(row, 2);
		assertEquals("Deux", ((TextView) row.itemView.findViewById(R.id.drawer_row_text)).getText().toString());

		RecyclerViewAdapter.ViewHolder footer = adapter.onCreateViewHolder(parent, 2);
		footer.itemView.findViewById(R.id.buttonFbLike).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(activity.getString(R.string.applib_exa_fblink), opened.getDataString());
	}
}
