package com.rennenia.applib.activity;

import android.os.Bundle;
import android.view.View;

public abstract class EasyMainActivity extends ParentMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Calls the inherited two-argument onCreate directly, so ParentMainActivity's flag set is
		// not applied here. These flags combine to 0xF5.
		super.onCreate(savedInstanceState,	
				FEATURE_INIT_ADBANNER | FEATURE_IAP | FEATURE_RATE_US_ALERT | FEATURE_A4U_ALERT | FEATURE_SERVER_UPDATE_A4U | FEATURE_AUTOMATIC_RECOM);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the listeners are set again each time. setOnClickListener
		// replaces the previous listener rather than adding another.
		initButtons();
	}

	private void initButtons() {
		View shop = findViewById(getShopButtonID());
		// A layout may lack this button; findViewById then returns null and the button is skipped.
		if (shop != null) {
			shop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					buyAdblock();
				}
			});
		}
		View share = findViewById(getShareButtonID());
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					share();
				}
			});
		}
		View like = findViewById(getFacebookLikeButtonID());
		if (like != null) {
			like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fblike();
				}
			});
		}
		View otherApps = findViewById(getOtherAppsButtonID());
		if (otherApps != null) {
			otherApps.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					otherApps();
				}
			});
		}
	}

	/**
	 * resource id of button view with shop action
	 */
	abstract protected int getShopButtonID();

	/**
	 * resource id of button view with share action
	 */
	abstract protected int getShareButtonID();

	/**
	 * resource id of button view with like on facebook action
	 */
	abstract protected int getFacebookLikeButtonID();

	/**
	 * resource id of button view with other apps action
	 */
	abstract protected int getOtherAppsButtonID();

}
