/*
 * Robolectric test of the category list adapter. Its getView sets the name text and colours it by
 * the category's red flag: red when the flag is set, white when it is not. A row that is passed
 * back in as convertView is re-coloured for its new category.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennenia.blaguesetplaisanteries.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesAdapterTest {

	@Test
	public void redCategoriesAreRedAndTheOthersWhite() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A category is built from an id and a name. Only this one is marked red.
		Category red = new Category(5, "Des utilisateurs");
		red.setRed(true);
		CategoriesAdapter adapter = new CategoriesAdapter(activity, R.layout.list_item, new Category[]{red, new Category(1, "Animaux")});
		FrameLayout parent = new FrameLayout(activity);

		// A null convertView makes the adapter inflate a new list_item row.
		TextView redRow = adapter.getView(0, null, parent).findViewById(R.id.category_name_text_view);
		assertEquals("Des utilisateurs", redRow.getText().toString());
		assertEquals(ContextCompat.getColor(activity, R.color.textRed), redRow.getCurrentTextColor());
		// a recycled row takes the colour of its new category
		TextView whiteRow = adapter.getView(1, (android.view.View) redRow.getParent(), parent).findViewById(R.id.category_name_text_view);
		assertEquals("Animaux", whiteRow.getText().toString());
		// White is set explicitly, not left as the default. Otherwise the recycled row would keep
		// the red it had for the previous category.
		assertEquals(ContextCompat.getColor(activity, R.color.textWhite), whiteRow.getCurrentTextColor());
	}
}
