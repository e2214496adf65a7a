package com.rennenia.blaguesetplaisanteries.elements;

import android.content.Intent;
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
import com.rennenia.blaguesetplaisanteries.switcher.Part;
import com.rennenia.blaguesetplaisanteries.switcher.PartsSwitcherActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryElementsElement extends Fragment {

	private View rootView;
	public static final String ARG_OBJECT = "object";
	private int pages;
	private int categoryId;

	private CategoryElementAdapter categoryElementAdapter;

	private RecyclerView recyclerView;

	private ArrayList<Part> parts;

	private AdapterView.OnItemClickListener listener;
	private PartAdapter partAdapter;

	public CategoryElementsElement() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Bundle args = getArguments();
		if (isVisibleToUser) {
			CategoryElementsActivity.currentPageNumber.setText(args.getInt(ARG_OBJECT) + "/" + pages);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("DATABASE_STATE", "CategoryElementsElement:onCreateView()");
		rootView = inflater.inflate(R.layout.fragment_category_elements, container, false);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		List<Part> partsOnThePage = new ArrayList();
		final ArrayList<Part> parts = new ArrayList<Part>();
		Bundle bundle = getArguments();
		int last = (bundle.getInt(ARG_OBJECT) - 1) * 50;
		last = last + 50;
		if (CategoryElementsActivity.partsArray != null && last > CategoryElementsActivity.partsArray.size()) {
			last = CategoryElementsActivity.partsArray.size();
		}
		try {
			if(CategoryElementsActivity.partsArray != null) {
				partsOnThePage = CategoryElementsActivity.partsArray.subList((bundle.getInt(ARG_OBJECT) - 1) * 50, last);
			}
			for (int i = 0; i < partsOnThePage.size(); i++) {
				parts.add(partsOnThePage.get(i));
			}
		} catch (Exception e) {
		}
		
		recyclerView = rootView.findViewById(R.id.category_element_recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
		categoryElementAdapter = new CategoryElementAdapter(getContext(), parts, getArguments(), categoryId);
		recyclerView.setAdapter(categoryElementAdapter);
	}
	private void initListener() {
		listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("DATABASE_STATE", ((TextView) ((RelativeLayout) view).getChildAt(0)).getText().toString()
						+ " selected.");
				Bundle bundle = getArguments();
				Intent intent = new Intent(getView().getContext(), PartsSwitcherActivity.class);
				position = position + (bundle.getInt(ARG_OBJECT) - 1) * 50;
				intent.putExtra("_COLLECTION", 10);
				intent.putExtra("CATEGORY_COLLECTION", CategoryElementsActivity.arg);
				intent.putExtra("DATA_ID",
						CategoryElementsActivity.partsArray.get(position).getData_id());
				intent.putExtra("COUNT", CategoryElementsActivity.partsArray.size());
				intent.putExtra("CATEGORY_ID", categoryId);
				intent.putExtra("CATEGORY_NAME", bundle.getString("CATEGORY_NAME"));
				intent.putExtra("POSITION", position);
				Log.d("DATABASE_STATE", "position = " + position);
				startActivity(intent);
			}
		};
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public ArrayList<Part> getAbstracts() {
		return parts;
	}

	public void setAbstracts(ArrayList<Part> parts) {
		this.parts = parts;
	}
	
	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

}
