/*
 * Feeds side-menu rows to a list view from a SparseArray of ApplibSideMenuItem keyed by menu id.
 * Each row is drawn as text with a left icon, a typeface loaded from assets and an optional
 * coloured divider. A row's position maps through the array's key order to a key, which serves as
 * the row id and as the id passed to onItemSideMenuClicked when the row's text is tapped.
 * addMenuItem and removeMenuItem edit the caller's array and then refresh the list.
 */
package com.rennenia.applib.sidemenu;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennenia.applib.R;

public class ApplibSideMenuAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so the caller's array and this adapter see the same edits.
     * Positions follow ascending key order: ids added as 5 then 2 put id 2 at position 0.
     */
    private SparseArray<ApplibSideMenuItem> items;
    private Typeface font;

    public ApplibSideMenuAdapter(Activity activity, SparseArray<ApplibSideMenuItem> items) {
        mInflater = activity.getLayoutInflater();
        // Loaded once per adapter and reused for every row, not on each getView call.
        font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ApplibSideMenuItem getItem(int position) {
        return items.get(items.keyAt(position));
    }

    @Override
    public long getItemId(int position) {
        return items.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.applib_sidemenu_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.menu_elem_tv);
            holder.divider = convertView.findViewById(R.id.menu_elem_divider_layout);
            holder.dividerColorView = convertView.findViewById(R.id.menu_elem_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplibSideMenuItem item = getItem(position);
        if (item.itemHasSeparatorBelow) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.dividerColorView.setBackgroundColor(item.separatorColor);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.divider.setVisibility(item.itemHasSeparatorBelow ? View.VISIBLE : View.GONE);
        holder.text.setText(item.itemText);
        holder.text.setTextColor(item.itemTextColor);
        holder.text.setTypeface(font);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(item.itemIcon, null, null, null);

        // A new listener is attached on every bind, so its click timestamp starts over whenever
        // the row is rebound.
        holder.text.setOnClickListener(new OnMenuItemClickListener((int) getItemId(position)));
        return convertView;
    }

    public void removeMenuItem(int id) {
        items.remove(id);
        notifyDataSetChanged();
    }

    /**
     * put replaces any item already stored under the same id, so a duplicate id swaps that row's
     * content instead of adding a row.
     */
    public void addMenuItem(int id, ApplibSideMenuItem item) {
        items.put(id, item);
        notifyDataSetChanged();
    }

    public void onItemSideMenuClicked(int id) {
        //should be overrided in parent
    }

    private class OnMenuItemClickListener implements View.OnClickListener {

        private int menuId = -1;
        private long lastClick = -1L;

        OnMenuItemClickListener(int menuId) {
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            // ignore repeated clicks within 1.5 s
            if(System.currentTimeMillis() - lastClick > 1500) {
                // lastClick starts at -1, so the first tap on a freshly bound row always passes
                // the 1.5 s check.
                lastClick = System.currentTimeMillis();
                onItemSideMenuClicked(menuId);
            }
        }
    }

    private class ViewHolder {
        TextView text;
        View divider;
        View dividerColorView;
    }
}
