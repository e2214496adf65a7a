/*
 * Feeds a RecyclerView a list of parts with ad rows mixed in, then opens PartsSwitcherActivity
 * when a part is tapped. The constructor fixes the ad slots once, from the part count, the
 * ad-block setting and the network state. Binding and clicks map each adapter position back to a
 * part index by subtracting the ad slots at or before it. A tap then adds a page offset of 50
 * parts per page and looks the part up in one of two static lists: the favourites list when
 * categoryId is -9999, else the category's list.
 */
package com.rennenia.blaguesetplaisanteries.elements;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.categories.FavouritiesPagerFragment;
import com.rennenia.blaguesetplaisanteries.switcher.Part;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryElementAdapter extends RecyclerView.Adapter<CategoryElementAdapter.MainViewHolder> {

    /**
     * Bundle key whose int is taken as a 1-based page number when computing a part's index in the
     * full list.
     */
    private static final String ARG_OBJECT = "object";
    private final int TYPE_NORMAL = 0;
    private final int TYPE_AD = 1;
    private ArrayList<Part> parts;
    private Bundle args;
    private Context context;
    private int categoryId;
    /**
     * Adapter positions of ad rows, in ascending order; these are not indexes into parts.
     */
    private List<Integer> adPositions;
    private boolean isOnline;

    public CategoryElementAdapter(Context context, ArrayList<Part> parts, Bundle args, int categoryId) {
        this.context = context;
        this.parts = parts;
        this.args = args;
        this.categoryId = categoryId;

        // Checked only here, so the ad slots do not change if the connection or setting changes
        // later.
        isOnline = isOnline();
        adPositions = new ArrayList();
        if (parts.size()>4 && !Settings.isAdBlocked(context) && isOnline) {
            // Slots start at 4 and repeat every 16 while below the part count: 25 parts give slots
            // 4 and 20, 20 parts give only 4, and 4 or fewer parts give none.
            for (int i = 4; i < parts.size(); i = i + 16) {
                adPositions.add(i);
            }
        }
    }

    /**
     * Reports false when there is no active network, and true while connected or still connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if ( viewType == TYPE_NORMAL) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, viewGroup, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, int position) {
        // Declared final so the click listener below can use the same position.
        final int adapterPosition = mainViewHolder.getAdapterPosition();
        int viewType = getItemViewType(adapterPosition);

        if (viewType == TYPE_NORMAL) {

            // Skip ad slots to map the adapter position onto the parts list
            int positionOfPart = adapterPosition;
            // Example: with slots [4, 20], position 22 drops by two to part 20, and position 5
            // drops by one to part 4.
            for (Integer p : adPositions) {
                if (adapterPosition >= p) {
                    positionOfPart--;
                }
            }

            Part part = parts.get(positionOfPart);

            ViewHolder holder = (ViewHolder) mainViewHolder;
            // Part values are parsed as HTML, so markup in them is rendered rather than shown as
            // text.
            holder.textView.setText(Html.fromHtml(part.getValue()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -9999 selects the favourites list as the source instead of the category's
                    // parts.
                    if(categoryId==-9999){
                        Intent i = new Intent(context, PartsSwitcherActivity.class);
                        int positionOfPart = adapterPosition;
                        for (Integer p : adPositions) {
                            if (adapterPosition >= p) {
                                positionOfPart--;
                            }
                        }

                        // Example: on page 2, list index 3 becomes 3 + 50 = 53 in the full list.
                        positionOfPart = positionOfPart + (args.getInt(ARG_OBJECT) - 1) * 50;
                        // If the index is past the end of the list, the tap is ignored and no
                        // activity starts.
                        if (FavouritiesPagerFragment.favourities.size() > positionOfPart) {
                            i.putExtra("_COLLECTION", 13);
                            i.putExtra("DATA_ID", FavouritiesPagerFragment.favourities.get(positionOfPart).getData_id());
                            i.putExtra("COUNT", FavouritiesPagerFragment.favourities.size());
                            i.putExtra("POSITION", positionOfPart);
                            context.startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(context, PartsSwitcherActivity.class);
                        int positionOfPart = adapterPosition;
                        for (Integer p : adPositions) {
                            if (adapterPosition >= p) {
                                positionOfPart--;
                            }
                        }
                        positionOfPart = positionOfPart + (args.getInt(ARG_OBJECT) - 1) * 50;

                        // The extras here add the category collection, id and name, which the
                        // favourites branch does not send.
                        if (CategoryElementsActivity.partsArray.size() > positionOfPart) {
                            i.putExtra("_COLLECTION", 10);
                            i.putExtra("CATEGORY_COLLECTION", CategoryElementsActivity.arg);
                            i.putExtra("DATA_ID", CategoryElementsActivity.partsArray.get(positionOfPart).getData_id());
                            i.putExtra("COUNT", CategoryElementsActivity.partsArray.size());
                            i.putExtra("CATEGORY_ID", categoryId);
                            i.putExtra("CATEGORY_NAME", args.getString("CATEGORY_NAME"));
                            i.putExtra("POSITION", positionOfPart);
                            context.startActivity(i);
                        }
                    }
                }
            });
        } else {
            AdViewHolder holder = (AdViewHolder) mainViewHolder;
            // Binds only once per holder, so a recycled ad holder keeps its first visibility
            // state.
            if (!holder.isBinded) {
                holder.isBinded = true;
                Context context = holder.context;
                // Network state is checked again at bind time; if offline or ads are blocked, the
                // whole ad row is hidden.
                if (!(Settings.isOnline(context)) || Settings.isAdBlocked(context)) {
                    holder.adContainer.setVisibility(View.GONE);
                } else {
                    LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The parts plus one row per ad slot.
        return parts.size() + adPositions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A linear scan of the ad slots; any position not found there is a normal part row.
        return adPositions.contains(position) ? TYPE_AD : TYPE_NORMAL;
    }

    /**
     * Common base type, so onCreateViewHolder can return either holder and onBindViewHolder can
     * cast by view type.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ViewHolder extends MainViewHolder {

        TextView textView;
        View separator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.category_name_text_view);
            separator = itemView.findViewById(R.id.category_bottom_separator);
        }
    }

    /**
     * Holds the ad container and its separators, and keeps the view's own context for the checks
     * made at bind time.
     */
    public static class AdViewHolder extends MainViewHolder {

        boolean isBinded;
        RelativeLayout adContainer;
        Context context;
        public View topSeparator;
        public View bottomSeparator;

        public AdViewHolder(View v) {
            super(v);
            context = v.getContext();
            adContainer = v.findViewById(R.id.list_ad_container);
            topSeparator = v.findViewById(R.id.ad_category_top_separator);
            bottomSeparator = v.findViewById(R.id.ad_category_bottom_separator);
        }
    }
}
