/*
 * Shows the category tab. Once the activity exists, it reads every category from the SQLite
 * database, moves the last one to the top marked red, and gives the result to a
 * CategoriesRecyclerAdapter in a vertical list. loadCategories must run before switchCategories,
 * because switchCategories reads the categories field that loadCategories fills. The database is
 * created if needed, then opened, queried and closed, all within one loadCategories call.
 */
package com.rennenia.blaguesetplaisanteries.categories;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.elements.CategoryElementsActivity;

public class CategoryListFragment extends Fragment {

    private DatabaseOperations databaseOperations;
    private boolean isOpen = false;
    private Category[] categories;
    private AdapterView.OnItemClickListener itemClickListener;
    private View rootView;
    private boolean ads_loaded;
    private RecyclerView categoriesRecyclerView;
    private CategoriesRecyclerAdapter categoriesRecyclerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.categories_layout, container, false);
        // Stored because onActivityCreated looks up the RecyclerView in this view.
        this.rootView = rootView;

        Log.d("DATABASE_STATE", "Tab1: onCreateView");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the categories field; the returned array is that same field, so the result is not
        // used here.
        loadCategories();
        categoriesRecyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycler_view);
        // getView() is set here because onCreateView already returned the root view.
        categoriesRecyclerAdapter = new CategoriesRecyclerAdapter(getView().getContext(), switchCategories());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getContext());
        categoriesRecyclerView.setLayoutManager(layoutManager);
        categoriesRecyclerView.setAdapter(categoriesRecyclerAdapter);
        Log.d("DATABASE_STATE", "Tab1: onActivityCreated");
    }

    // Retrieve categories from SQLite database and fill a list with these
    // categories
    private Category[] loadCategories() {
        databaseOperations = new DatabaseOperations(this.getView().getContext(), "database", null, 1);
        try {
            // Failures from createDataBase are only printed, so opening and querying still go
            // ahead on whatever database exists.
            databaseOperations.createDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isOpen = databaseOperations.openDataBase();

        Cursor cursor = databaseOperations.getCategories();
        cursor.moveToFirst();

        // The array is sized from the cursor's row count, so an empty result gives an empty array
        // and the loop below does not run.
        categories = new Category[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            // Columns are read by name, _id for the id and name for the title. moveToNext advances
            // one row per iteration.
            Category category = new Category(cursor.getInt(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("name")));
            categories[i] = category;
            cursor.moveToNext();
        }

        cursor.close();
        databaseOperations.close();

        Log.d("DATABASE_STATE", "Tab1: loadCategories");
        return categories;
    }

    // Moves the last category to the top and marks it red
    private Category[] switchCategories() {
        // Example: [A, B, C] becomes [C, A, B] with C marked red. setRed changes the shared
        // Category object, so C is red in the categories field as well.
        Category[] switchedCategories = new Category[categories.length];
        getString(R.string.app_language);
        for (int i = 0; i < categories.length; i++) {
            if (i == 0) {
                categories[categories.length - 1].setRed(true);
                switchedCategories[i] = categories[categories.length - 1];
            } else {
                switchedCategories[i] = categories[i - 1];
            }
        }
        return switchedCategories;
    }

    private void initListener() {
        Log.d("DATABASE_STATE", "Tab1: initListener");
        // The clicked row's first child is read as the category name and matched against the
        // loaded categories. The last match wins. With no match, id 0 and an empty name are sent.
        itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelativeLayout element = (RelativeLayout) view;

                Log.d("DATABASE_STATE", ((TextView) element.getChildAt(0)).getText().toString() + " selected.");

                Intent categoryIntent = new Intent(getView().getContext(), CategoryElementsActivity.class);
                String categoryName = "";
                int categoryId = 0;
                for (int i = 0; i < categories.length; i++) {
                    if (categories[i].getName().equals(((TextView) element.getChildAt(0)).getText().toString())) {
                        categoryId = categories[i].getId();
                        categoryName = categories[i].getName();
                    }
                }
                Log.d("DATABASE_STATE", categoryId + "");
                categoryIntent.putExtra("CATEGORY_ID", categoryId);
                categoryIntent.putExtra("CATEGORY_NAME", categoryName);
                startActivity(categoryIntent);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
