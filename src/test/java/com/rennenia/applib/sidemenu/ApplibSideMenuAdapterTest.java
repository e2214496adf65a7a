/*
 * Tests ApplibSideMenuAdapter and the rate-us item's label under Robolectric. The adapter under
 * test records each forwarded click id in clicked. The first test covers ordering, separators,
 * click forwarding and removal; the second covers the spans on the label's suffix.
 */
package com.rennenia.applib.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.rennenia.applib.R;
import com.rennenia.applib.utils.CustomTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplibSideMenuAdapterTest {

    /**
     * Built fresh for each test, because JUnit creates a new instance of the class for every test
     * method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<Integer>();

    private ApplibSideMenuAdapter adapter() {
        SparseArray<ApplibSideMenuItem> items = new SparseArray<ApplibSideMenuItem>();
        // Added in reverse id order, so the later order checks show that rows are sorted by id and
        // not by insertion.
        items.put(1400, new ApplibSideMenuItem.Builder(activity, R.drawable.applib_ic_about_us, R.string.applib_sidemenu_about_us_button).build());
        items.put(1000, ApplibSideMenuItem.Builder.createPremiumItem(activity).build());
        return new ApplibSideMenuAdapter(activity, items) {
            @Override
            public void onItemSideMenuClicked(int id) {
                clicked.add(id);
            }
        };
    }

    @Test
    public void listsInIdOrderWithSeparatorsAndForwardsTheMenuIdOfAClick() {
        ApplibSideMenuAdapter adapter = adapter();
        adapter.addMenuItem(1500, ApplibSideMenuItem.Builder.createRateUsItem(activity).setHasSeparatorBelow(false).build());
        assertEquals(1000, adapter.getItemId(0));
        assertEquals(1400, adapter.getItemId(1));
        assertEquals(1500, adapter.getItemId(2));

        FrameLayout parent = new FrameLayout(activity);
        // The premium row is expected to show its separator, while about-us, built without
        // setHasSeparatorBelow, shows none.
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.menu_elem_divider_layout).getVisibility());
        View aboutUs = adapter.getView(1, null, parent);
        assertEquals(View.GONE, aboutUs.findViewById(R.id.menu_elem_divider_layout).getVisibility());

        aboutUs.findViewById(R.id.menu_elem_tv).performClick();
        // Two clicks in a row on the same row are expected to forward the id only once.
        aboutUs.findViewById(R.id.menu_elem_tv).performClick();
        assertEquals(List.of(1400), clicked);

        // Removing the first id shifts the rest up: 1400 moves to position 0 and the count drops
        // from 3 to 2.
        adapter.removeMenuItem(1000);
        assertEquals(2, adapter.getCount());
        assertEquals(1400, adapter.getItemId(0));
    }

    @Test
    public void rateUsLabelEndsInTheStyledStars() {
        CharSequence text = ApplibSideMenuItem.Builder.createRateUsItem(activity).build().getItemText();
        String label = activity.getString(R.string.applib_sidemenu_rateus_button);
        assertEquals(label + " OOOOO", text.toString());
        Spanned spanned = (Spanned) text;
        for (Class<?> type : new Class<?>[]{CustomTypefaceSpan.class, ForegroundColorSpan.class, RelativeSizeSpan.class}) {
            Object span = spanned.getSpans(0, text.length(), type)[0];
            // Each span starts at label.length(), which is the space, so the space is styled
            // together with the five characters after it; e.g. a 7-character label gives spans
            // from 7 to 13.
            assertEquals(label.length(), spanned.getSpanStart(span));
            assertEquals(text.length(), spanned.getSpanEnd(span));
        }
        ForegroundColorSpan colour = spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(ContextCompat.getColor(activity, R.color.stars_color), colour.getForegroundColor());
        // The query stops one character before the label's end because getSpans also returns spans
        // that only touch the range, and the suffix spans begin exactly at label.length().
        assertTrue(spanned.getSpans(0, label.length() - 1, RelativeSizeSpan.class).length == 0);
    }
}
