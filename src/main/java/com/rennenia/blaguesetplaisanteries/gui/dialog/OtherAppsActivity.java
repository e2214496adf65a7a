package com.rennenia.blaguesetplaisanteries.gui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rennenia.blaguesetplaisanteries.R;

public class OtherAppsActivity extends Activity implements OnClickListener {

	/**
	 * This is the shared-preferences file read on pause and resume.
	 */
	public static final String PREF_FILE_NAME = "PrefFile";

	private TextView bottleTitle;
	private TextView bottleDescr;
	private TextView bottleExa;
	private TextView cowTitle;
	private TextView cowDescr;
	private TextView cowExa;
	private Button yesButton;
	private Button noButton;
	private Button cowButton;
	private Button butelkaButton;
	/**
	 * This value is appended without encoding to the search URI in onClick, so it must already be
	 * in URI query form.
	 */
	private String publisher = "Sample+Studio";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apps_dialog_layout);

		initializeElements();

	}

	private void initializeElements() {

		yesButton = (Button) findViewById(R.id.apps_dialog_yes_button);
		yesButton.setOnClickListener(this);

		noButton = (Button) findViewById(R.id.apps_dialog_no_button);
		noButton.setOnClickListener(this);

		cowButton = (Button) findViewById(R.id.apps_dialog_cow_icon);
		cowButton.setOnClickListener(this);

		butelkaButton = (Button) findViewById(R.id.apps_dialog_butelka_icon);
		butelkaButton.setOnClickListener(this);

		bottleTitle = (TextView) findViewById(R.id.apps_dialog_title_rec_bottle);

		bottleDescr = (TextView) findViewById(R.id.apps_dialog_descr_rec_bottle);

		bottleExa = (TextView) findViewById(R.id.apps_dialog_exa_rec_bottle);

		cowTitle = (TextView) findViewById(R.id.apps_dialog_title_rec_cow);

		cowDescr = (TextView) findViewById(R.id.apps_dialog_descr_rec_cow);

		cowExa = (TextView) findViewById(R.id.apps_dialog_exa_rec_cow);

		bottleTitle.setOnClickListener(this);
		bottleDescr.setOnClickListener(this);
		bottleExa.setOnClickListener(this);

		cowTitle.setOnClickListener(this);
		cowDescr.setOnClickListener(this);
		cowExa.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.apps_dialog_yes_button:

				// spaces in the publisher name are written as '+'
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher));

				// Request code 0 is the value onActivityResult checks before closing the dialog.
				startActivityForResult(intent, 0);
				break;

			case R.id.apps_dialog_no_button:

				// Result 2 is shared with a return from the store, and back uses 5, so the caller
				// can handle no and cancel the same way.
				setResult(2);

				finish();
				break;

			case R.id.apps_dialog_cow_icon:

				// The icon, title, description and exa views of the same app each build an
				// identical intent. Changing a target package means editing all four cases of that
				// app.
				Intent start1 = new Intent(Intent.ACTION_VIEW);
				start1.setData(Uri.parse("market://details?id=" + "com.rennenia.milkthemadcow"));
				startActivityForResult(start1, 0);
				break;

			case R.id.apps_dialog_butelka_icon:

				Intent start2 = new Intent(Intent.ACTION_VIEW);
				start2.setData(Uri.parse("market://details?id=" + "com.rennenia.butelka"));
				startActivityForResult(start2, 0);
				break;

			case R.id.apps_dialog_title_rec_bottle:
				Intent start3 = new Intent(Intent.ACTION_VIEW);
				start3.setData(Uri.parse("market://details?id=" + "com.rennenia.butelka"));
				startActivityForResult(start3, 0);
				break;

			case R.id.apps_dialog_descr_rec_bottle:
				Intent start4 = new Intent(Intent.ACTION_VIEW);
				start4.setData(Uri.parse("market://details?id=" + "com.rennenia.butelka"));
				startActivityForResult(start4, 0);
				break;

			case R.id.apps_dialog_exa_rec_bottle:
				Intent start5 = new Intent(Intent.ACTION_VIEW);
				start5.setData(Uri.parse("market://details?id=" + "com.rennenia.butelka"));
				startActivityForResult(start5, 0);
				break;

			case R.id.apps_dialog_title_rec_cow:
				Intent start6 = new Intent(Intent.ACTION_VIEW);
				start6.setData(Uri.parse("market://details?id=" + "com.rennenia.milkthemadcow"));
				startActivityForResult(start6, 0);
				break;

			case R.id.apps_dialog_descr_rec_cow:
				Intent start7 = new Intent(Intent.ACTION_VIEW);
				start7.setData(Uri.parse("market://details?id=" + "com.rennenia.milkthemadcow"));
				startActivityForResult(start7, 0);
				break;

			case R.id.apps_dialog_exa_rec_cow:
				Intent start8 = new Intent(Intent.ACTION_VIEW);
				start8.setData(Uri.parse("market://details?id=" + "com.rennenia.milkthemadcow"));
				startActivityForResult(start8, 0);
				break;
		}
	}

	@Override
	public void onBackPressed() {

		// Result 5 marks a back press, as distinct from the 2 set by the no button and by a return
		// from the store.
		setResult(5);

		finish();
	}

	/**
	 * Every link of the dialog opens the store through here; without an app for store links the
	 * dialog shows an error and stays.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			// Request codes pass through unchanged, so onActivityResult still sees the 0 set in
			// onClick.
			super.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A resultCode of 0 is Activity.RESULT_CANCELED, the code an activity delivers when it
		// sets no result. Returning from the store page therefore finishes this dialog too.
		if (requestCode == 0 && resultCode == 0) {

			setResult(2);
			finish();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The soundOff flag defaults to false when the file has no such key. The same read is
		// repeated in onResume.
		SharedPreferences sharedPrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		sharedPrefs.getBoolean("soundOff", false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPrefs = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);
		sharedPrefs.getBoolean("soundOff", false);

	}
}
