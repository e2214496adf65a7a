/*
 * Shows jokes one per page in a swipeable pager, filling a PartsSwitcherAdapter from the local
 * database according to the extras in the launching intent. onCreate opens the database, loads a
 * feature map for DATA_ID, and picks one list by the _COLLECTION extra: category parts, search
 * results or favourites. It hands that list and the intent's ids to the adapter before attaching
 * it to the pager and jumping to POSITION. The buttons then move, share, favourite or randomly
 * pick a page using the static PartsSwitcherElement.position. An advert strip is sized by screen
 * height, themed by month and hidden when Settings reports ads as blocked.
 */
package com.rennenia.blaguesetplaisanteries.switcher;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.rennenia.applib.activity.BaseAppCompatActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.R;
import com.rennenia.blaguesetplaisanteries.dbmapping.DatabaseOperations;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * The activity is its own click listener, so every button wired in onCreate lands in the single
 * onClick switch keyed by view id.
 */
public class PartsSwitcherActivity extends BaseAppCompatActivity implements
		View.OnClickListener {

	private PartsSwitcherAdapter partsAdapter;
	/**
	 * Public and static, so any class can set the page-number label without holding a reference to
	 * the activity.
	 */
	public static TextView currentJokeNumber;
	private ViewPager partsPager;
	/**
	 * Public and static like the label above; onCreate changes its background when the favourites
	 * list is shown.
	 */
	public static Button favButton;
	public static String shareText;
	private DatabaseOperations dbOperations;
	private int languageId;
	private ArrayList<Part> partsArray;
	private ArrayList<Data> dataArray;
	private Button prevButton, nextButton, shareButton;
	private HashMap<String, String> featuresMap;
	private static String shareSubject;
	private ImageButton backButton;
	/**
	 * Set only when the category name extra equals "Des utilisateurs"; it decides whether
	 * dataArray is loaded alongside partsArray and is passed to both the database helper and the
	 * adapter.
	 */
	private boolean flagFromUsers = false;
	private int partsSize, dataSize;
	private Bundle b;
	private RelativeLayout bottomContainer;
	private boolean intestitialStarted;

	private ArrayList<Part> favourities;
	private ArrayList<Part> randomItem;

	private ArrayList<Part> foundParts;

	private ImageButton randomJoke;
	private boolean adsBuiled = false;
	private TextView categoryTitle;

	/**
	 * Splits the load in two: doInBackground fills partsArray and dataArray off the main thread,
	 * then onPostExecute hands them to the adapter and attaches it on the main thread. The adapter
	 * must not be attached before the lists exist.
	 */
	class DataLoaderTask extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Object result) {
			hideFullScreenLoader();

			// The adapter is filled and notified before setAdapter, so the pager's first layout
			// already sees the loaded lists.
			partsAdapter.setDataId(b.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setFeaturesMap(featuresMap);
			partsAdapter.setCategoryId(b.getInt("CATEGORY_ID"));
			partsAdapter.setPartsArray(partsArray);
			partsAdapter.setDataArray(dataArray);
			partsAdapter.setFromUsers(flagFromUsers);
			partsAdapter.setPosition(b.getInt("POSITION"));
			partsAdapter.notifyDataSetChanged();

			partsPager.setAdapter(partsAdapter);
			// The database is closed only after every query in doInBackground has finished.
			dbOperations.close();
			// When the part and data counts differ, the pager stays on its first page, because
			// POSITION indexes the category list that is loaded only in the equal case.
			if (partsSize == dataSize) {
				partsPager.setCurrentItem(b.getInt("POSITION"));
			}

			super.onPostExecute(result);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// With equal counts the list comes from the category queries chosen by
			// CATEGORY_COLLECTION; otherwise it holds the parts of one DATA_ID, and the adapter
			// count is read from the database rather than from the COUNT extra.
			if (partsSize == dataSize) {
				partsAdapter.setCount(b.getInt("COUNT"));
				partsAdapter.setAllowMultiElementSwitching(true);
				partsAdapter.setAppContext(getApplicationContext());

				if (b.getInt("CATEGORY_COLLECTION") == 100) {
					dbOperations.setFromUsers(flagFromUsers);
					partsArray = dbOperations.getCategoryParts(languageId,
							b.getInt("CATEGORY_ID"));
					if (flagFromUsers) {
						dataArray = dbOperations.getCategoryData(b
								.getInt("CATEGORY_ID"));
					}
				}

				if (b.getInt("CATEGORY_COLLECTION") == 101) {
					dbOperations.setFromUsers(flagFromUsers);
					partsArray = dbOperations.getReadCategoryParts(languageId,
							b.getInt("CATEGORY_ID"));
					if (flagFromUsers) {
						dataArray = dbOperations.getReadCategoryData(b
								.getInt("CATEGORY_ID"));
					}
				}

				if (b.getInt("CATEGORY_COLLECTION") == 102) {
					dbOperations.setFromUsers(flagFromUsers);
					partsArray = dbOperations.getUnReadCategoryParts(
							languageId, b.getInt("CATEGORY_ID"));
					if (flagFromUsers) {
						dataArray = dbOperations.getUnReadCategoryData(b
								.getInt("CATEGORY_ID"));
					}
				}
			} else {
				partsAdapter.setCount(dbOperations.getPartsNumber(languageId,
						b.getInt("DATA_ID")));
				partsArray = dbOperations.getDataParts(languageId,
						b.getInt("DATA_ID"));
			}

			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(com.rennenia.blaguesetplaisanteries.R.layout.parts_switcher_pager);
		// The database must be opened before getLanguageId and the feature and part queries below,
		// and it stays open until the close at the end of onCreate.
		dbOperations = new DatabaseOperations(getApplicationContext(),
				"database", null, 1);

		Bundle b = getIntent().getExtras();

		String language = getString(com.rennenia.blaguesetplaisanteries.R.string.app_language);

		dbOperations.openDataBase();
		int languageId = dbOperations.getLanguageId(language);

		partsAdapter = new PartsSwitcherAdapter(getSupportFragmentManager());
		partsPager = (ViewPager) this.findViewById(com.rennenia.blaguesetplaisanteries.R.id.pager);

		partsPager.setOffscreenPageLimit(1);

		favButton = (Button) findViewById(com.rennenia.blaguesetplaisanteries.R.id.add_to_fav_button);

		currentJokeNumber = (TextView) findViewById(com.rennenia.blaguesetplaisanteries.R.id.page_number_switcher_pager);

		categoryTitle = (TextView) findViewById(R.id.switcher_category_title);
		// A missing CATEGORY_NAME extra leaves the title empty here, but the case 10 branch calls
		// equals on it and would throw.
		categoryTitle.setText(b.getString("CATEGORY_NAME"));

		favButton.setOnClickListener(this);

		prevButton = (Button) findViewById(com.rennenia.blaguesetplaisanteries.R.id.prev_joke_button);
		prevButton.setOnClickListener(this);

		nextButton = (Button) findViewById(com.rennenia.blaguesetplaisanteries.R.id.next_joke_button);
		nextButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(com.rennenia.blaguesetplaisanteries.R.id.switcher_back_button);
		backButton.setOnClickListener(this);

		shareButton = (Button) findViewById(com.rennenia.blaguesetplaisanteries.R.id.pager_share_button);
		shareButton.setOnClickListener(this);

		randomJoke = (ImageButton) findViewById(com.rennenia.blaguesetplaisanteries.R.id.switcher_random_joke_button);
		randomJoke.setOnClickListener(this);

		featuresMap = new HashMap<String, String>();

		// Builds featuresMap by walking each row linked to DATA_ID, looking its feature up by
		// feature_id and storing that feature's name and value. An empty cursor skips the loop,
		// and a repeated name keeps the last value read.
		Cursor foundedFeature = dbOperations.getDataFeatures(b
				.getInt("DATA_ID"));
		foundedFeature.moveToFirst();

		for (int featureCounter = 0; featureCounter < foundedFeature.getCount(); ++featureCounter) {
			Cursor fonCursor = dbOperations.getFeature(foundedFeature
					.getInt(foundedFeature
							.getColumnIndex("feature_id")));
			// Each feature lookup is expected to return at least one row; only its first row is
			// read.
			fonCursor.moveToFirst();

			String fonName = fonCursor.getString(fonCursor
					.getColumnIndex("name"));
			String fonValue = fonCursor.getString(fonCursor
					.getColumnIndex("value"));
			featuresMap.put(fonName, fonValue);
			// The outer cursor advances only after its current row is used, so the first pass
			// reads the row that moveToFirst selected.
			foundedFeature.moveToNext();
			fonCursor.close();
		}

		foundedFeature.close();

		switch (b.getInt("_COLLECTION")) {
		case 10:

			int partsSize = dbOperations.getPartsSize(languageId);
			int dataSize = dbOperations.getDataSize();

			// Resets the flag before the name check, so only an exact, case-sensitive match of the
			// category name turns user data on.
			flagFromUsers = false;

			if (getIntent().getExtras().getString("CATEGORY_NAME")
					.equals("Des utilisateurs")) {
				flagFromUsers = true;
			}

			Log.d("IMPORT", "parts: " + partsSize + " data: " + dataSize);

			if (partsArray == null) {
				Log.d("IMPORT", "parts: null");
			}

			if (dataArray == null) {
				Log.d("IMPORT", "data: null");
			}

			// COUNT comes from the caller rather than from partsArray.size(), so the adapter's
			// page count depends on the sender passing a matching value.
			partsAdapter.setCount(b.getInt("COUNT"));
			partsAdapter.setAllowMultiElementSwitching(true);
			partsAdapter.setAppContext(getApplicationContext());

			// The three CATEGORY_COLLECTION checks are independent ifs. At most one matches, and
			// the database helper gets the user flag before each query so it can select the right
			// rows.
			if (b.getInt("CATEGORY_COLLECTION") == 100) {
				dbOperations.setFromUsers(flagFromUsers);
				partsArray = dbOperations.getCategoryParts(languageId,
						b.getInt("CATEGORY_ID"));
				if (flagFromUsers) {
					dataArray = dbOperations.getCategoryData(b
							.getInt("CATEGORY_ID"));
				}
			}

			if (b.getInt("CATEGORY_COLLECTION") == 101) {
				dbOperations.setFromUsers(flagFromUsers);
				partsArray = dbOperations.getReadCategoryParts(languageId,
						b.getInt("CATEGORY_ID"));
				if (flagFromUsers) {
					dataArray = dbOperations.getReadCategoryData(b
							.getInt("CATEGORY_ID"));
				}
			}

			if (b.getInt("CATEGORY_COLLECTION") == 102) {
				dbOperations.setFromUsers(flagFromUsers);
				partsArray = dbOperations.getUnReadCategoryParts(languageId,
						b.getInt("CATEGORY_ID"));
				if (flagFromUsers) {
					dataArray = dbOperations.getUnReadCategoryData(b
							.getInt("CATEGORY_ID"));
				}
			}

			Log.d("DATABASE_STATE", "data_id: " + b.getInt("DATA_ID"));

			Log.d("DATABASE_STATE",
					"category parts selected : " + partsArray.size());

			// Every setter runs before setAdapter, so the pager's first request for pages sees the
			// full configuration. setCurrentItem then moves the pager to the page the caller
			// opened.
			partsAdapter.setDataId(b.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setFeaturesMap(featuresMap);
			partsAdapter.setCategoryId(b.getInt("CATEGORY_ID"));
			partsAdapter.setPartsArray(partsArray);
			partsAdapter.setDataArray(dataArray);
			partsAdapter.setFromUsers(flagFromUsers);
			partsAdapter.setPosition(b.getInt("POSITION"));

			partsPager.setAdapter(partsAdapter);
			partsPager.setCurrentItem(b.getInt("POSITION"));

			break;
		case 12:
			// Search results replace the category list. DATA_ID, CATEGORY_ID, POSITION and COUNT
			// are still taken from the extras, so COUNT should equal the number of found parts.
			foundParts = dbOperations.findItems(b.getString("SEARCH_STRING"));
			partsAdapter.setPartsArray(foundParts);
			partsAdapter.setDataId(b.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setFeaturesMap(featuresMap);
			partsAdapter.setCategoryId(b.getInt("CATEGORY_ID"));
			partsAdapter.setPosition(b.getInt("POSITION"));
			partsAdapter.setCount(b.getInt("COUNT"));
			partsAdapter.setAppContext(getApplicationContext());
			partsAdapter.setAllowMultiElementSwitching(true);

			partsPager.setAdapter(partsAdapter);
			partsPager.setCurrentItem(b.getInt("POSITION"));
			break;
		case 13:

			favourities = dbOperations.getFavourities();
			// In the favourites list the shared button starts with the removal selector instead of
			// the add one.
			favButton
					.setBackgroundResource(com.rennenia.blaguesetplaisanteries.R.drawable.rem_from_fav_selector);
			partsAdapter.setPartsArray(favourities);
			partsAdapter.setAppContext(getApplicationContext());
			partsAdapter.setDataId(b.getInt("DATA_ID"));
			partsAdapter.setLanguageId(languageId);
			partsAdapter.setFeaturesMap(featuresMap);
			partsAdapter.setCategoryId(b.getInt("CATEGORY_ID"));
			partsAdapter.setPosition(b.getInt("POSITION"));
			partsAdapter.setCount(b.getInt("COUNT"));
			partsAdapter.setAllowMultiElementSwitching(true);

			partsPager.setAdapter(partsAdapter);
			partsPager.setCurrentItem(b.getInt("POSITION"));

			break;
		}

		PartsSwitcherElement.flag = false;
		// The database is closed here, so the later favourite click passes a closed helper to
		// PartsSwitcherElement, which must reopen it if it needs to.
		dbOperations.close();

		initBanner();

	}

	@Override
	protected void premiumVersionBought() {
		super.premiumVersionBought();

		final View advertLayout = findViewById(com.rennenia.blaguesetplaisanteries.R.id.layout_advert);

		if (advertLayout != null) {
			advertLayout.setVisibility(View.GONE);
		}

		// Notifying the adapter makes the pager rebuild its pages now that the premium state has
		// changed.
		partsAdapter.notifyDataSetChanged();
	}

	private boolean isBikeSeason() {
		// Calendar.MONTH is zero-based, so 3 through 9 covers April through October. For example,
		// a July date gives 6 and returns true, and a December date gives 11 and returns false.
		Calendar dt = Calendar.getInstance();
		int month = dt.get(Calendar.MONTH);
		if (month >= 3 && month <= 9)
			return true;
		else {
			return false;
		}
	}

	private void setBannerSeason() {
		TextView title = (TextView) findViewById(com.rennenia.blaguesetplaisanteries.R.id.banner_text1);
		TextView message = (TextView) findViewById(com.rennenia.blaguesetplaisanteries.R.id.banner_text2);
		ImageView banner = (ImageView) findViewById(R.id.banner_icon);

		// The icon, title and message are switched together from the same season test that the
		// click handler in initBanner uses to choose its link.
		if (isBikeSeason()) {
			banner.setImageResource(R.drawable.ic_bike_icon);
			title.setText(getText(com.rennenia.blaguesetplaisanteries.R.string.banner_title_bike));
			message.setText(getText(com.rennenia.blaguesetplaisanteries.R.string.banner_msg_bike));
		} else {
			banner.setImageResource(R.drawable.ic_ski_icon);
			title.setText(getText(com.rennenia.blaguesetplaisanteries.R.string.banner_title_ski));
			message.setText(getText(com.rennenia.blaguesetplaisanteries.R.string.banner_msg_ski));
		}
	}

	private void checkAdBlock() {

		// Hides both the advert layout and the seasonal banner, so neither is shown when Settings
		// reports ads as blocked.
		if (Settings.isAdBlocked(this)) {
			findViewById(com.rennenia.blaguesetplaisanteries.R.id.layout_advert)
					.setVisibility(View.GONE);
			findViewById(R.id.advert_bike).setVisibility(View.GONE);
		}

	}

	public void initBanner() {
		// The seasonal banner is filled and made clickable only when ads are not blocked;
		// otherwise it is hidden and gets no listener.
		if (!Settings.isAdBlocked(this)) {

			setBannerSeason();

			View banner = findViewById(R.id.advert_bike);
			banner.findViewById(R.id.bike_banner).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The link is opened only when online; offline the base class's alert
							// is shown instead.
							if (Settings.isOnline(getApplicationContext())) {
								String url = "";
								if (isBikeSeason())
									url = "https://play.google.com/store/apps/details?id=com.sportandtravel.biketracker";
								else
									url = "https://play.google.com/store/apps/details?id=com.exatools.skitracker";
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse(url));
								startActivity(i);
							} else {
								showAlertOffline();
							}
						}
					});
		} else {
			View banner = findViewById(R.id.advert_bike);
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean hideBannerOffline() {
		return true;
	}

	private int getBannerHeight() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		// Converts the screen height to density-independent pixels and picks a banner height of
		// 32, 50 or 90 dp. For example, 1920 px at density 3 gives 640 dp, which falls in the
		// middle band of 50 dp and becomes 150 px.
		int dpHeight = Math.round((dm.heightPixels) / density);
		float bannerWidhtInDp = 32;
		if (dpHeight > 720) {
			bannerWidhtInDp = 90;
		} else if (dpHeight < 400) {
			bannerWidhtInDp = 32;
		} else {
			bannerWidhtInDp = 50;
		}

		int bannerHeight = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, bannerWidhtInDp, dm));

		return bannerHeight;
	}

	@Override
	protected void onPostSetContentView() {

		final View advertLayout = findViewById(com.rennenia.blaguesetplaisanteries.R.id.layout_advert);
		if (advertLayout != null) {
			// Dynamic banner height overwrite
			if (!Settings.isAdBlocked(this)) {
				// Both strips get the same computed height; the seasonal banner is looked up
				// without a null check, so the layout must contain it whenever layout_advert
				// exists.
				advertLayout.getLayoutParams().height = getBannerHeight();
				findViewById(R.id.advert_bike).getLayoutParams().height = getBannerHeight();
			}
		}

		super.onPostSetContentView();
	}

	protected void onResume() {

		super.onResume();

		// Runs on every resume so that ads blocked while the activity was in the background
		// disappear on return, and the adapter refresh lets the pages update too. checkAdBlock
		// then also hides the seasonal banner.
		if (Settings.isAdBlocked(this)) {
			final View advertLayout = findViewById(com.rennenia.blaguesetplaisanteries.R.id.layout_advert);
			if (advertLayout != null) {
				advertLayout.setVisibility(View.GONE);
			}
			if (partsAdapter != null) {
				partsAdapter.notifyDataSetChanged();
			}
		}

		checkAdBlock();
	}

	private void showFullScreenLoader() {

	}

	private void hideFullScreenLoader() {

	}

	private void showInterstitial() {

	}

	public void onBackPressed() {
		// Back is ignored while intestitialStarted is true; otherwise the default back handling
		// runs.
		if (!intestitialStarted) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View dView) {
		switch (dView.getId()) {
		case com.rennenia.blaguesetplaisanteries.R.id.add_to_fav_button:

			// Adds the current element to favourites through the static PartsSwitcherElement API,
			// then toasts the status text that call left in addToFavState.
			PartsSwitcherElement.addToFavourities(dbOperations);
			Toast.makeText(getApplicationContext(), PartsSwitcherElement.addToFavState,
					Toast.LENGTH_SHORT).show();

			break;
		case com.rennenia.blaguesetplaisanteries.R.id.pager_share_button:

			shareSubject = getString(com.rennenia.blaguesetplaisanteries.R.string.share_subject_joke);

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			// FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET marks the share target so that it is cleared
			// from the task when the task is reset.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

			// The shared text is the value of the part at PartsSwitcherElement.position in the
			// adapter's list, a space and the footer string, so that position must be a valid
			// index into the list.
			sendIntent.putExtra(Intent.EXTRA_TEXT,
					partsAdapter.getPartsArray()
							.get(PartsSwitcherElement.position).getValue()
							+ " "
							+ getString(com.rennenia.blaguesetplaisanteries.R.string.share_footer));

			startActivity(Intent.createChooser(sendIntent,
					getString(com.rennenia.blaguesetplaisanteries.R.string.share_question)));

			break;

		case com.rennenia.blaguesetplaisanteries.R.id.prev_joke_button:
			if (!intestitialStarted) {
				// Moves back only when a previous page exists, so position 0 does nothing.
				if (PartsSwitcherElement.position - 1 >= 0) {
					partsPager.setCurrentItem(PartsSwitcherElement.position - 1);
					showInterstitial();
				}
			}

			break;
		case com.rennenia.blaguesetplaisanteries.R.id.next_joke_button:
			if (!intestitialStarted) {
				// Moves forward only while the next index is below the adapter count. For example,
				// with a count of 5 and position 4, the check 5 > 5 fails and the pager stays put.
				if (partsAdapter.getCount() > PartsSwitcherElement.position + 1) {
					partsPager.setCurrentItem(PartsSwitcherElement.position + 1);
					showInterstitial();
				}
			}
			break;
		case R.id.switcher_back_button:
			finish();
			break;
		case R.id.switcher_random_joke_button:

			if (!intestitialStarted) {

				Bundle b = getIntent().getExtras();
				int min = 0;
				Random r = new Random();
				// Picks an index from 0 to COUNT minus 1 using the COUNT extra, which must be
				// positive because nextInt rejects a bound of zero or less.
				int random = r.nextInt(b.getInt("COUNT") - min) + min;

				// A single-page list is never moved, while any larger list jumps to the random
				// index, which may equal the current page.
				if (partsAdapter.getCount() > 1) {
					partsPager.setCurrentItem(random);
					showInterstitial();
				}
			}

			break;

		}

	}

}
