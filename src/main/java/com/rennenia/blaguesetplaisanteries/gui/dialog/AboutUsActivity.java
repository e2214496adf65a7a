/*
 * Shows an about screen from a layout and routes clicks on its close button and its two link texts
 * to one handler, which finishes the activity for the close button. Helpers read the display size
 * in pixels into fields. They also resize a view to a share of the screen width, keeping the
 * aspect ratio of an image resource.
 */
package com.rennenia.blaguesetplaisanteries.gui.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennenia.blaguesetplaisanteries.R;

public class AboutUsActivity extends Activity implements OnClickListener {

	/**
	 * This preference file name is also declared with the same value in the other dialog
	 * activities.
	 */
	public static final String PREF_FILE_NAME = "PrefFile";

	private RelativeLayout layout;
	private ImageView logo;
	private TextView exaHomeSite;
	private TextView exaEmail;
	private ImageView closeButton;
	private int screenWidth;
	private int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us_layout);

		initializeButtons();
	}

	@Override
	public void onClick(View v) {

		// Only the close button's id has a case, so clicks on the two link texts reach this switch
		// and do nothing.
		switch (v.getId()) {

			case R.id.about_us_close_button:

				finish();
				break;

		}
	}

	private void initializeButtons() {

		logo = (ImageView) findViewById(R.id.about_us_image_wallp);
		exaHomeSite = (TextView) findViewById(R.id.about_us_site_link);
		exaEmail = (TextView) findViewById(R.id.about_us_email_link);
		// The layout view is cast to ImageButton, but it is kept in an ImageView field.
		closeButton = (ImageButton) findViewById(R.id.about_us_close_button);

		closeButton.setOnClickListener(this);
		exaHomeSite.setOnClickListener(this);
		exaEmail.setOnClickListener(this);
	}

	/**
	 * Stores pixel dimensions, not dp. fitView calls this first so its width calculation uses
	 * current values.
	 */
	private void getDisplaySize() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		Log.d("SCREEN_WIDTH", "" + screenWidth);
		Log.d("SCREEN_HEIGHT", "" + screenHeight);
	}

	/**
	 * With inJustDecodeBounds set, decodeResource allocates no bitmap and only fills outWidth and
	 * outHeight.
	 */
	private BitmapFactory.Options getBitmapOptions(int imageResourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), imageResourceId, options);
		return options;
	}

	/**
	 * The height is the bitmap height scaled by (screen share / bitmap width). With screenWidth
	 * 1080, widthPercentage 0.5 and a 400x200 image, the height is 200*(540/400)=270. The width is
	 * 540, or the full 1080 when fitHeight is true, while the height still follows the 540 share.
	 */
	public void fitView(View v, double widthPercentage, int imageResourceId, boolean fitHeight, boolean fitSmartInX) {

		getDisplaySize();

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

		layoutParams.height = height;
		layoutParams.width = targetWidth;

		v.setLayoutParams(layoutParams);
	}

}
