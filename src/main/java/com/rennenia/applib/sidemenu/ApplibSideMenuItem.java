/*
 * Holds the display data for one side-menu row: text, left icon, text colour, divider flag and
 * divider colour. A nested Builder fills in defaults and resolves resources. The adapter in the
 * same package reads the package-private fields directly, while other callers use the getters and
 * setters. A Builder comes from either constructor or from one of the two static factories and is
 * adjusted through chained setters; build() then copies its values into a new item.
 */
package com.rennenia.applib.sidemenu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.ContextCompat;

import com.rennenia.applib.R;
import com.rennenia.applib.utils.CustomTypefaceSpan;

public class ApplibSideMenuItem {
    /**
     * Package-private so the adapter can read them without getters; the public setters change
     * these same fields.
     */
    CharSequence itemText;
    Drawable itemIcon;
    boolean itemHasSeparatorBelow;
    int itemTextColor;
    int separatorColor;

    private ApplibSideMenuItem() {
    }

    private ApplibSideMenuItem(Drawable drawable, CharSequence text, int itemTextColor, boolean itemHasSeparatorBelow) {
        this.itemIcon = drawable;
        this.itemText = text;
        this.itemHasSeparatorBelow = itemHasSeparatorBelow;
        this.itemTextColor = itemTextColor;
    }

    public boolean isItemHasSeparatorBelow() {
        return itemHasSeparatorBelow;
    }

    public void setItemHasSeparatorBelow(boolean itemHasSeparatorBelow) {
        this.itemHasSeparatorBelow = itemHasSeparatorBelow;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setSeparatorColor(int separatorColor) {
        this.separatorColor = separatorColor;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public CharSequence getItemText() {
        return itemText;
    }

    public void setItemText(CharSequence text) {
        this.itemText = text;
    }

    public Drawable getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(Drawable drawable) {
        this.itemIcon = drawable;
    }

    public static class Builder {
        private Drawable icon;
        private CharSequence text;
        /**
         * Builder defaults, kept unless setTextColor or setSeparatorColor is called.
         */
        private int textColor = 0xff212121;
        private boolean hasSeparator;
        private int dividerColor = 0xfff4f4f4;

        /**
         * icon and text are resource ids; the drawable and the string are resolved here, once,
         * from the given context.
         */
        public Builder(Context context, int icon, int text) {
            this.icon = ContextCompat.getDrawable(context, icon);
            this.text = context.getResources().getString(text);
        }

        public Builder(Drawable drawable, CharSequence text) {
            this.icon = drawable;
            this.text = text;
        }

        public Builder setHasSeparatorBelow(boolean separator) {
            this.hasSeparator = separator;
            return this;
        }

        /**
         * Changes the drawable the builder holds. With the Drawable constructor, that is the
         * caller's own drawable object, so it is recoloured too. SRC_IN keeps the icon's shape and
         * replaces its colours.
         */
        public Builder setIconColorFilter(int color) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setSeparatorColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public ApplibSideMenuItem build() {
            // The separator colour is not a constructor argument, so it is set after construction.
            // Every built item therefore gets either the default or the chosen divider colour.
            ApplibSideMenuItem item = new ApplibSideMenuItem(icon, text, textColor, hasSeparator);
            item.setSeparatorColor(dividerColor);
            return item;
        }

        /**
         * Preset for the premium entry: the premium icon and label come from resources, with a
         * divider shown below.
         */
        public static Builder createPremiumItem(Context context) {
            return new Builder(context, R.drawable.applib_ic_premium, R.string.applib_sidemenu_premium_button)
                    .setHasSeparatorBelow(true);
        }

        public static Builder createRateUsItem(Context context) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(R.string.applib_sidemenu_rateus_button));
            // start marks where the appended text begins, so the three spans cover only " OOOOO"
            // and not the label. For example, a 7-character label gives spans from 7 to 13.
            int start = ssb.length();
            ssb.append(" OOOOO");

            // The asset typeface is loaded again on each call to this factory.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Blackstar-normal.otf");
            ssb.setSpan(new CustomTypefaceSpan("", typeface), start, ssb.length(), 0);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.stars_color)), start, ssb.length(), 0);
            ssb.setSpan(new RelativeSizeSpan(1.3f), start, ssb.length(), 0);

            Drawable icon = ContextCompat.getDrawable(context, R.drawable.applib_ic_rate_us);

            return new Builder(icon, ssb)
                    .setHasSeparatorBelow(true);
        }
    }
}
