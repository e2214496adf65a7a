/*
 * Wraps one inflated header view for the side menu list. The Builder collects an icon, a title and
 * an optional colour, and build inflates the header layout and applies all three.
 */
package com.rennenia.applib.sidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenia.applib.R;

/**
 * The side menu's header: an icon and a title on a background colour.
 */
public class ApplibSideMenuHeader {
    private final View view;

    private ApplibSideMenuHeader(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private final Context context;
        private final int iconRes;
        private final int titleRes;
        /**
         * Left at 0 unless set. build calls setBackgroundColor either way, so an unset colour
         * gives a fully transparent background and replaces any background set in the layout.
         */
        private int backgroundColor;

        /**
         * iconRes and titleRes are resource ids.
         */
        public Builder(Context context, int iconRes, int titleRes) {
            this.context = context;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ApplibSideMenuHeader build() {
            // Inflated with no parent; BaseAppCompatActivity later adds the resulting view to its
            // list as a non-selectable header.
            View view = LayoutInflater.from(context).inflate(R.layout.applib_sidemenu_header, null);
            ((ImageView) view.findViewById(R.id.applib_sidemenu_header_icon)).setImageResource(iconRes);
            ((TextView) view.findViewById(R.id.applib_sidemenu_header_title)).setText(titleRes);
            view.setBackgroundColor(backgroundColor);
            return new ApplibSideMenuHeader(view);
        }
    }
}
