package com.rennenia.applib.activity;

import android.os.Bundle;

public abstract class ParentActivity extends BaseActivity {

	/**
	 * features combines the FEATURE_ bits of IActivityConstants.
	 */
	protected void onCreate(Bundle savedInstanceState, int features) {
		super.onCreate(savedInstanceState, features, 0, 0);
	}
}
