package com.rennenia.blaguesetplaisanteries.elements;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennenia.applib.activity.BaseAppCompatActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;
import com.rennenia.blaguesetplaisanteries.switcher.Part;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryElementsActivity extends BaseAppCompatActivity implements View.OnClickListener {

	public static int arg;

	private ViewPager pager;
	private TextView categoryTitle;

	private ImageButton backButton;

	private DatabaseOperations databaseOperations;

	private Button showAllJokes;
	private Button showReadJokes;
	private Button showUnreadJokes;
	private Button submitJokeButton;

	private RelativeLayout bottomButtons;

	private Cursor cursor;

	private CategoryElementsAdapter adapter;

	public static TextView currentPageNumber;

	private Bundle extras;

	private boolean fromUsersFlag = false;
	
	public static ArrayList<Part> partsArray;

	private int lastPageRead = 0, lastPageUnread = 0, lastPageAll = 0, lastCategory = 2;

	private Dialog pdialog;

	private boolean doNotExecute = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 1028, 0, 0);
		setContentView(R.layout.category_elements_pager);
		initializeElements();
		initBanner();
	}

	// Bike season runs from April through October
	private boolean isBikeSeason() {
		Calendar calendar = Calendar.getInstance();
		final int month = calendar.get(Calendar.MONTH);
		return (month >= Calendar.APRIL && month <= Calendar.OCTOBER);
	}
	private void setBannerSeason() {
		final TextView title = findViewById(R.id.banner_text1);
		final TextView description = findViewById(R.id.banner_text2);
		final ImageView icon = findViewById(R.id.banner_icon);

		if(isBikeSeason()) {
			icon.setImageResource(R.drawable.ic_bike_icon);
			title.setText(getText(R.string.banner_title_bike));
			description.setText(getText(R.string.banner_msg_bike));
		}
		else {
			icon.setImageResource(R.drawable.ic_ski_icon);
			title.setText(getText(R.string.banner_title_ski));
			description.setText(getText(R.string.banner_msg_ski));
		}
	}
	private void checkAdBlock() {
		if(Settings.isAdBlocked(this)) {
			findViewById(R.id.layout_advert).setVisibility(View.GONE);
			findViewById(R.id.advert_bike).setVisibility(View.GONE);
		}
	}
	public void initBanner() {
		if(!Settings.isAdBlocked(this)) {
			setBannerSeason();
			findViewById(R.id.advert_bike).findViewById(R.id.bike_banner).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Settings.isOnline(getApplicationContext())) {
						showAlertOffline();
					} else {
						String appUrl = "";
						if(isBikeSeason())
							appUrl = "https://play.google.com/store/apps/details?id=com.sportandtravel.biketracker";
						else
							appUrl = "https://play.google.com/store/apps/details?id=com.exatools.skitracker";
						Intent i = new Intent("android.intent.action.VIEW", Uri.parse(appUrl));
						startActivity(i);
					}
				}
			});
		}
		else {
			findViewById(R.id.advert_bike).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostSetContentView() {
		View adsContainer = findViewById(R.id.layout_advert);
		if (adsContainer != null && !Settings.isAdBlocked(this)) {
			adsContainer.getLayoutParams().height = getBannerHeight();
			findViewById(R.id.advert_bike).getLayoutParams().height = getBannerHeight();
		}
		super.onPostSetContentView();
	}

	private int getBannerHeight() {
		final DisplayMetrics metrics;
		metrics = getResources().getDisplayMetrics();
		final int dpi = Math.round(metrics.heightPixels / metrics.density);
		int dp;
		if (dpi > 720) {
			dp = 90;
		} else if (dpi < 400) {
			dp = 32;
		} else {
			dp = 50;
		}
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
	}

	@Override
	protected boolean hideBannerOffline() {
		return true;
	}
	@Override
	protected void adBlockBought() {
		super.adBlockBought();
		findViewById(R.id.layout_advert).setVisibility(View.GONE);
		findViewById(R.id.advert_bike).setVisibility(View.GONE);
	}


	private void initializeElements() {
		arg = 102;
		pager = (ViewPager)findViewById(R.id.pager_category_elements);
		pager.setOffscreenPageLimit(1);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (lastCategory) {
				case 0:
					lastPageAll = position;
					break;
				case 1:
					lastPageRead = position;
					break;
				case 2:
					lastPageUnread = position;
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		currentPageNumber = (TextView)findViewById(R.id.page_count_cat_el);
		try {
			categoryTitle = (TextView)findViewById(R.id.category_title_cat_el);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showAllJokes = (Button)findViewById(R.id.category_el_all_button);
		showAllJokes.setOnClickListener(this);
		showReadJokes = (Button)findViewById(R.id.category_el_read_button);
		showReadJokes.setOnClickListener(this);
		showUnreadJokes = (Button)findViewById(R.id.category_el_unread_button);
		showUnreadJokes.setOnClickListener(this);
		showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
		showUnreadJokes.setTextColor(Color.WHITE);
		backButton = (ImageButton)findViewById(R.id.back_button_cat_el);
		backButton.setOnClickListener(this);
		extras = getIntent().getExtras();
		if (extras.getString("CATEGORY_NAME").equals("Des utilisateurs")) {
			fromUsersFlag = true;
		} else {
			fromUsersFlag = false;
		}

		adapter = new CategoryElementsAdapter(getSupportFragmentManager());
		adapter.setCategoryId(extras.getInt("CATEGORY_ID"));
		try {
			categoryTitle.setText(extras.getString("CATEGORY_NAME"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.setCategoryName(extras.getString("CATEGORY_NAME"));
		new DataLoaderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "param1", "param2");
	}

	private void setPagesCount() {
		int count =  partsArray.size()/50;
		if (!(partsArray.size() % 50 == 0)) {
			count = count + 1;
			adapter.setCount(count);
		} else {
			adapter.setCount(count);
		}

		if (partsArray.size() == 0) {
			currentPageNumber.setText("");
		}
	}

	private ArrayList<Part> loadParts() {
		databaseOperations = new DatabaseOperations(this.getApplicationContext(), "database", null, 1);
		databaseOperations.openDataBase();
		extras = getIntent().getExtras();
		try {
			databaseOperations.createDataBase();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String language = getString(R.string.app_language);

		databaseOperations.setFromUsers(fromUsersFlag);
		partsArray = databaseOperations.getUnReadCategoryParts(databaseOperations.getLanguageId(language), extras.getInt("CATEGORY_ID"));

		Log.d("DATABASE_STATE", "Categ ID: " + extras.getInt("CATEGORY_ID"));
		Log.d("DATABASE_STATE", "parts loaded: " + partsArray.size());
		long time = System.currentTimeMillis();

		databaseOperations.close();
		return partsArray;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button_cat_el:
			finish();
			break;
		case R.id.category_el_all_button:
			showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showUnreadJokes.setTextColor(Color.BLACK);
			showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showReadJokes.setTextColor(Color.BLACK);
			showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
			showAllJokes.setTextColor(Color.WHITE);
			arg = 100;
			partsArray.clear();
			String language = getString(R.string.app_language);
			databaseOperations.openDataBase();
			databaseOperations.setFromUsers(fromUsersFlag);
			partsArray = databaseOperations.getCategoryParts(databaseOperations.getLanguageId(language), extras.getInt("CATEGORY_ID"));
			databaseOperations.close();
			adapter.setAbstracts(partsArray);
			setPagesCount();
			pager.setAdapter(adapter);
			lastCategory = 0;
			setLastPageAll();
			break;
		case R.id.category_el_read_button:
			showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showUnreadJokes.setTextColor(Color.BLACK);
			showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
			showReadJokes.setTextColor(Color.WHITE);
			showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showAllJokes.setTextColor(Color.BLACK);
			arg = 101;
			partsArray.clear();
			String language1 = getString(R.string.app_language);
			databaseOperations.openDataBase();
			databaseOperations.setFromUsers(fromUsersFlag);
			partsArray = databaseOperations.getReadCategoryParts(databaseOperations.getLanguageId(language1), extras.getInt("CATEGORY_ID"));
			databaseOperations.close();
			adapter.setAbstracts(partsArray);
			setPagesCount();
			pager.setAdapter(adapter);
			lastCategory = 1;
			setLastPageRead();
			break;
		case R.id.category_el_unread_button:
			showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
			showUnreadJokes.setTextColor(Color.WHITE);
			showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showReadJokes.setTextColor(Color.BLACK);
			showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg);
			showAllJokes.setTextColor(Color.BLACK);
			arg = 102;
			partsArray.clear();
			String language2 = getString(R.string.app_language);
			databaseOperations.openDataBase();

			databaseOperations.setFromUsers(fromUsersFlag);
			partsArray = databaseOperations.getUnReadCategoryParts(databaseOperations.getLanguageId(language2), 
					extras.getInt("CATEGORY_ID"));

			databaseOperations.close();
			adapter.setAbstracts(partsArray);
			setPagesCount();
			pager.setAdapter(adapter);
			lastCategory = 2;
			setLastPageUnread();
			break;
		default:
			break;
		}
	}

	private void setLastPageRead() {
		pager.setCurrentItem(lastPageRead);
	}

	private void setLastPageUnread() {
		pager.setCurrentItem(lastPageUnread);
	}

	private void setLastPageAll() {
		pager.setCurrentItem(lastPageAll);
	}

	@Override
	protected void onResume() {
		if (!doNotExecute) {
			switch (arg) {
			case 100:
				showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
				showUnreadJokes.setTextColor(Color.BLACK);
				showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
				showReadJokes.setTextColor(Color.BLACK);
				showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
				showAllJokes.setTextColor(Color.WHITE);
				arg = 100;
				partsArray.clear();
				String language = getString(R.string.app_language);
				databaseOperations.openDataBase();
				databaseOperations.setFromUsers(fromUsersFlag);
				partsArray = databaseOperations.getCategoryParts(databaseOperations.getLanguageId(language), extras.getInt("CATEGORY_ID"));
				databaseOperations.close();
				adapter.setAbstracts(partsArray);
				setPagesCount();
				lastCategory = 0;
				pager.setAdapter(adapter);
				setLastPageAll();
				break;
			case 101:
				showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
				showUnreadJokes.setTextColor(Color.BLACK);
				showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
				showReadJokes.setTextColor(Color.WHITE);
				showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg);
				showAllJokes.setTextColor(Color.BLACK);
				arg = 101;
				partsArray.clear();
				String language1 = getString(R.string.app_language);
				databaseOperations.openDataBase();
				databaseOperations.setFromUsers(fromUsersFlag);
				partsArray = databaseOperations.getReadCategoryParts(databaseOperations.getLanguageId(language1), extras.getInt("CATEGORY_ID"));
				databaseOperations.close();
				adapter.setAbstracts(partsArray);
				setPagesCount();
				lastCategory = 1;
				pager.setAdapter(adapter);
				setLastPageRead();
				break;
			case 102:
				try {
					showUnreadJokes.setBackgroundResource(R.drawable.orange_footer_bg_2);
					showUnreadJokes.setTextColor(Color.WHITE);
					showReadJokes.setBackgroundResource(R.drawable.orange_footer_bg);
					showReadJokes.setTextColor(Color.BLACK);
					showAllJokes.setBackgroundResource(R.drawable.orange_footer_bg);
					showAllJokes.setTextColor(Color.BLACK);
					arg = 102;
					partsArray.clear();
					String language2 = getString(R.string.app_language);
					databaseOperations.openDataBase();
					databaseOperations.setFromUsers(fromUsersFlag);
					partsArray = databaseOperations.getUnReadCategoryParts(databaseOperations.getLanguageId(language2), 
							extras.getInt("CATEGORY_ID"));
					databaseOperations.close();
					adapter.setAbstracts(partsArray);
					setPagesCount();
					lastCategory = 2;
					pager.setAdapter(adapter);
					setLastPageUnread();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			default:
				break;
			}
		}
		doNotExecute = false;
		super.onResume();
		
		if(Settings.isAdBlocked(this)) {
			View bannerContainer = findViewById(R.id.layout_advert);
			if (bannerContainer != null) {
				bannerContainer.setVisibility(View.GONE);
			}
		}

		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}

		checkAdBlock();
	}

	class DataLoaderTask extends AsyncTask {

		private int lock = 2;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pdialog == null || !pdialog.isShowing()) {
				pdialog = new Dialog(CategoryElementsActivity.this);
				pdialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				pdialog.setCancelable(false);
				pdialog.setContentView(R.layout.loader_layout);
				pdialog.show();
			}

		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Object result) {
			adapter.setAbstracts(partsArray);
			setPagesCount();
			pager.setAdapter(adapter);
			if (pdialog != null && pdialog.isShowing() && !isFinishing()) {
				pdialog.dismiss();
			}
			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(Object... params) {

			partsArray = loadParts();

			return null;
		}
	}
}
