/*
 * Base main activity whose onCreate enables just the ad banner, rate-us alert and A4U alert
 * features.
 */
package com.rennenia.applib.activity;

import android.os.Bundle;

public abstract class ParentMainActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,FEATURE_INIT_ADBANNER | FEATURE_RATE_US_ALERT | FEATURE_A4U_ALERT);

	}
}
