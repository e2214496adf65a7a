/*
 * Shows categories in a RecyclerView with ad slots mixed in at fixed list positions. The
 * constructor fixes the ad positions once, from the category count, the ad-block setting and the
 * network state. getItemCount and getItemViewType both depend on that list. onBindViewHolder maps
 * each list position back to a category index by subtracting the ad slots before it. Tapping a
 * category row opens CategoryElementsActivity with that category's id and name.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.elements.CategoryElementsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.MainViewHolder> {

    private final int TYPE_NORMAL = 0;
    private final int TYPE_AD = 1;

    /**
     * Indices in the displayed list, not in the categories array, that hold an ad. They are added
     * in ascending order.
     */
    private List<Integer> adPositions;
    private Category[] categories;
    private boolean isOnline;
    private Context context;

    public CategoriesRecyclerAdapter(Context context, Category data[]) {
        this.context = context;
        this.categories = data;
        isOnline = isOnline();

        adPositions = new ArrayList<>();

        // Ad slots start at position 4 and repeat every 16 items
        if (categories.length > 4 && !Settings.isAdBlocked(context) && isOnline) {
            for (int i = 4; i < categories.length; i+=16) {
                adPositions.add(i);
            }
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A connection that is still being set up already counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // Each ad slot at or before this position shifts the category index down by one. With
            // slots at 4 and 20, position 5 maps to category 4 and position 21 maps to category
            // 19.
            int categoryPosition = position;
            Iterator<Integer> iterator = adPositions.iterator();
            while (iterator.hasNext()) {
                if (position >= iterator.next()) {
                    categoryPosition--;
                }
            }
            Category category = categories[categoryPosition];

                if (category.isRed()) {
                    ((ViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.textRed));
                } else {
                    ((ViewHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.textWhite));
                }

                ((ViewHolder) holder).textView.setText(category.getName());

                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CategoryElementsActivity.class);
                        String categoryName = "";
                        int categoryId = 0;

                        // The clicked category is found again by matching names against the row's
                        // current text. If several categories share a name, the last match wins.
                        // If nothing matches, the id stays 0 and the name stays empty.
                        for (int i = 0; i < categories.length; i++) {
                            if (categories[i].getName().equals(((ViewHolder) holder).textView.getText().toString())) {
                                categoryId = categories[i].getId();
                                categoryName = categories[i].getName();
                            }
                        }
                        intent.putExtra("CATEGORY_ID", categoryId);
                        intent.putExtra("CATEGORY_NAME", categoryName);
                        context.startActivity(intent);
                    }
                });
            } else {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The flag makes the ad setup below run only the first time this holder is bound,
                // even if it is bound again later.
                if (! adViewHolder.isBinded) {
                    adViewHolder.isBinded = true;
                    Context context = adViewHolder.context;
                    if (Settings.isOnline(context) && !Settings.isAdBlocked(context)) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    } else {
                        // When the device is offline or ads are blocked at bind time, the ad
                        // container is removed from the layout.
                        adViewHolder.adContainer.setVisibility(View.GONE);
                    }
                }
            }
    }

    @Override
    public int getItemCount() {
        if (adPositions != null) {
            // adPositions is assigned in the constructor, so the count is the categories plus the
            // ad slots.
            return categories.length + adPositions.size();
        }
        return categories.length;
    }

    @Override
    public int getItemViewType(int position) {
        return adPositions.contains(position) ? TYPE_AD : TYPE_NORMAL;
    }

    public static class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the item view's own context, which the bind step uses for its online and ad-block
     * checks.
     */
    public static class AdViewHolder extends MainViewHolder {
        RelativeLayout adContainer;
        Context context;
        public View topSeparator;
        public View bottomSeparator;
        boolean isBinded;

        public AdViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            adContainer = (RelativeLayout) itemView.findViewById(R.id.list_ad_container);
            topSeparator = itemView.findViewById(R.id.ad_category_top_separator);
            bottomSeparator = itemView.findViewById(R.id.ad_category_bottom_separator);
        }
    }

    public static class ViewHolder extends MainViewHolder {
        TextView textView;
        View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.category_name_text_view);
            separator = itemView.findViewById(R.id.category_bottom_separator);
        }
    }
}
