package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the persistent search box library, which no registry here serves: a plain search bar
 * with a menu control, a search field and a close control, and only the members the app calls.
 * Typing reports the term, emptying the field reports a clear, submitting reports the search and
 * then a close, and the close control reports a close. It shows no suggestions.
 */
public class SearchBox extends LinearLayout {

	public interface MenuListener {
		void onMenuClick();
	}

	public interface SearchListener {
		void onSearchOpened();

		void onSearchClosed();

		void onSearchTermChanged(String term);

		void onSearch(String searchTerm);

		void onResultClick(SearchResult result);

		void onSearchCleared();
	}

	private final EditText searchField;
	private MenuListener menuListener;
	private SearchListener searchListener;

	public SearchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);

		Button menu = new Button(context);
		menu.setText("Menu");
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onMenuClick();
				}
			}
		});
		addView(menu);

		searchField = new EditText(context);
		searchField.setSingleLine(true);
		searchField.setTextColor(Color.BLACK);
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchListener == null) {
					return;
				}
				if (s.length() == 0) {
					searchListener.onSearchCleared();
				} else {
					searchListener.onSearchTermChanged(s.toString());
				}
			}
		});
		searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (searchListener != null) {
					searchListener.onSearch(v.getText().toString());
					searchListener.onSearchClosed();
				}
				return true;
			}
		});
		addView(searchField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		Button close = new Button(context);
		close.setText("Fermer");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.onSearchClosed();
				}
			}
		});
		addView(close);
	}

	/**
	 * Shown as the hint of the empty search field.
	 */
	public void setLogoText(String text) {
		searchField.setHint(text);
	}

	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setSearchListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * Shows the box (without the library's animation) and reports that the search opened.
	 */
	public void revealFromMenuItem(int menuItemId, Activity activity) {
		setVisibility(VISIBLE);
		searchField.requestFocus();
		if (searchListener != null) {
			searchListener.onSearchOpened();
		}
	}

	public void hideCircularly(Activity activity) {
		setVisibility(GONE);
	}

	/**
	 * The stand-in keeps no suggestions, so there is none to clear.
	 */
	public void clearSearchable() {
	}
}
