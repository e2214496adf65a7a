/*
 * Mirrors a ViewPager as a horizontally scrolling strip of text tabs. setViewPager builds one
 * TextView per adapter page and hooks pageListener to the pager. pageListener moves the strip's
 * selection on each page change and passes every event on to the optional listener from
 * setOnPageChangeListener. TabStrip holds the selected index and draws an underline under that
 * child in onDraw, taking its colour from the colorizer, so nothing is drawn until
 * setCustomTabColorizer has been called.
 */
package com.rennenia.blaguesetplaisanteries.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page title of the pager's adapter, with the selected tab underlined in
 * the colorizer's colour. A tapped tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Called with the selected index on every draw, so each tab can have its own colour.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    /**
     * Optional; each callback checks it for null, so it can be set before or after setViewPager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the view's width when the tabs are narrower, which lets evenly
        // distributed tabs fill the whole row.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When true, the tabs share the width equally. Applies from the next setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Told of the page changes of the pager given to setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's current adapter.
     */
    public void setViewPager(final ViewPager viewPager) {
        tabStrip.removeAllViews();
        // Removing the listener first keeps a second setViewPager on the same pager from
        // registering pageListener twice.
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        // The pager must already have its adapter. Tab count and titles are read only here, so
        // later adapter changes need another setViewPager.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            // 16 dp in pixels, e.g. 32 at density 2.0; the cast truncates any fraction.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A real page change fires onPageSelected on pageListener, which moves the
                    // underline.
                    viewPager.setCurrentItem(position);
                }
            });
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the width, whatever its
                // title length.
                tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            } else {
                tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        // Underlines the current page right away, since no onPageSelected arrives for the page
        // already shown.
        tabStrip.select(viewPager.getCurrentItem());
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        private TabColorizer colorizer;
        private int selectedPosition;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this lets the underline be drawn.
            setWillNotDraw(false);
            // 3 dp in pixels, e.g. 9 at density 3.0.
            thickness = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void select(int position) {
            selectedPosition = position;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(selectedPosition);
            // Nothing is drawn while the index has no matching tab, e.g. before any tabs exist, or
            // while no colorizer is set.
            if (tab != null && colorizer != null) {
                paint.setColor(colorizer.getIndicatorColor(selectedPosition));
                canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
