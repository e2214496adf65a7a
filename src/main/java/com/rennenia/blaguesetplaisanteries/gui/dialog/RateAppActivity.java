/*
 * Shows a rate-this-app prompt without a title bar, with three buttons in a bold font loaded from
 * assets, and ignores the back key so the user must pick one. Each choice writes an int "state" to
 * the shared preferences file. Rate writes 3 plus isRated and opens this app's store page. Later
 * writes 2 unless the state is already 3. No writes 1 and sets noClicked. Later and no finish with
 * result 2, as does a return from the store with result code 0. Other helpers size views and text
 * by screen width.
 */
package com.rennenia.blaguesetplaisanteries.gui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenia.blaguesetplaisanteries.R;

public class RateAppActivity extends Activity implements OnClickListener {

	public static final String PREF_FILE_NAME = "PrefFile";

	/**
	 * onActivityResult compares against the literal 0, so this request code must stay 0 for a
	 * store return to close the dialog.
	 */
	private static final int CLOSE_APP_CODE = 0;
	/**
	 * This is reloaded on every click, so each choice reads the current stored state.
	 */
	private SharedPreferences preferences;
	private String publisher = "Sample+Studio";

	private TextView title;
	private TextView question;
	private Button yesButton;
	private Button noButton;
	private Button laterButton;
	private int screenWidth;
	private int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws AndroidRuntimeException
		// when a window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.rate_dialog_layout);

		initializeButtons();

	}

	/**
	 * The empty body leaves the dialog open on back, so the only exits are the three buttons or a
	 * return from the store.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {

		preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);

		switch (v.getId()) {

			case R.id.rate_dialog_rate:

				// The state codes written here are 1 for no, 2 for later and 3 for rated.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("state", 3);

				editor.putBoolean("isRated", true);
				// commit writes synchronously, so the rated state is saved before the store is
				// launched, even if no store app is found.
				editor.commit();

				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennenia.blaguesetplaisanteries"));
				try {
					startActivityForResult(goToMarket, CLOSE_APP_CODE);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.rate_dialog_later:

				// A value of -1 means no choice has been stored yet.
				int state = preferences.getInt("state", -1);

				// This guard keeps a rated state of 3 from being turned back into 2 by a later
				// tap.
				if (state != 3) {

					SharedPreferences.Editor editor1 = preferences.edit();
					editor1.putInt("state", 2);
					editor1.putBoolean("noClicked", false);
					editor1.commit();
				}

				setResult(2);
				finish();
				break;

			case R.id.rate_dialog_no:

				SharedPreferences.Editor editor2 = preferences.edit();
				editor2.putInt("state", 1);
				editor2.putBoolean("noClicked", true);
				editor2.commit();

				setResult(2);
				finish();
				break;
		}

	}

	private void initializeButtons() {

		// Fills screenWidth and screenHeight before any sizing helper reads them.
		getDisplaySize();
		// Typeface.createFromAsset throws a RuntimeException if this font file is missing from
		// assets.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/vogue_bold.ttf");

		title = (TextView) findViewById(R.id.rate_dialog_title);
		title.setTypeface(tf);

		yesButton = (Button) findViewById(R.id.rate_dialog_rate);
		yesButton.setTypeface(tf);
		noButton = (Button) findViewById(R.id.rate_dialog_no);
		noButton.setTypeface(tf);
		laterButton = (Button) findViewById(R.id.rate_dialog_later);
		laterButton.setTypeface(tf);

		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		laterButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == 0) {

			setResult(2);
			finish();

		}
	}

	/**
	 * Scales the view's height by (screen share / bitmap width). With fitSmartInX, a bitmap
	 * narrower than the target keeps its native size. With screenWidth 720, widthPercentage 0.8, a
	 * 300x150 image and fitHeight false, the target is 576 and the height is 150*576/300=288.
	 * Because 300 < 576, fitSmartInX gives 300x150 instead. This method does not call
	 * getDisplaySize, so it relies on initializeButtons having filled screenWidth.
	 */
	public void fitView(View v, double widthPercentage, int imageResourceId, boolean fitHeight, boolean fitSmartInX) {

		LayoutParams layoutParams = v.getLayoutParams();

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), imageResourceId, options);

		int bitWidth = options.outWidth;
		int bitHeight = options.outHeight;

		int targetWidth = screenWidth;
		int height = (int) (bitHeight * (screenWidth * widthPercentage / (double) bitWidth));

		if (!fitHeight) {
			targetWidth = (int) (screenWidth * widthPercentage);
		}

		if (options.outWidth < targetWidth && fitSmartInX) {
			layoutParams.height = options.outHeight;
			layoutParams.width = options.outWidth;

		} else {
			layoutParams.height = height;
			layoutParams.width = targetWidth;

		}

		v.setLayoutParams(layoutParams);
	}

	/**
	 * Stores pixel values, not dp.
	 */
	private void getDisplaySize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * Picks text sizes from pixel-width bands, each closed below and open above. A width of 720
	 * falls in the 700 to 799 band and gets 26 and 16 dip. A width of 900 or more matches no band
	 * and leaves the sizes as they are.
	 */
	private void fitTextSize(final TextView tvTitle, final TextView tvDescription, boolean fitHeight) {

		getDisplaySize();

		if (screenWidth < 900 && screenWidth >= 800) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		if (screenWidth < 800 && screenWidth >= 700) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		if (screenWidth < 700 && screenWidth >= 600) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}

		if (screenWidth < 600 && screenWidth >= 480) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}

		if (screenWidth < 480) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		}
	}

	/**
	 * The cast requires the view's parent to be a RelativeLayout, or it throws ClassCastException.
	 * The margins are in pixels.
	 */
	private void addMargins(View v, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		v.setLayoutParams(params);
	}

}
