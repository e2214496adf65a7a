/*
 * Handles rate-us broadcasts by their action string. A rating click or a low-rating click stores
 * RATE_US_CANCELED as false in the shared preferences and then asks the listener to hide the
 * prompt. A cancel click only notifies the listener. With the one-argument constructor the
 * listener is null, so only the preference write happens.
 */
package com.rennenia.blaguesetplaisanteries.broadcasts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennenia.applib.logic.Settings;
import com.rennenia.blaguesetplaisanteries.listeners.RateUsListener;

public class RateUsBroadcastReceiver extends BroadcastReceiver {
	private final RateUsListener listener;
	private final Activity activity;

	public RateUsBroadcastReceiver(Activity activity, RateUsListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public RateUsBroadcastReceiver(Activity activity) {
		this.activity = activity;
		this.listener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			// Switching on a String throws a NullPointerException when the intent carries no
			// action. Unknown actions match no case and do nothing.
			switch (action) {
			case "broadcast_rate_us_rated_clicked":
			case "broadcast_rate_us_low_rate_clicked":
				// Rating
				Settings.getPrefs(activity).edit().putBoolean("RATE_US_CANCELED", false).apply();
				if (listener != null) {
					listener.OnHideRateUs();
				}
				break;
			case "broadcast_rate_us_cancel_clicked":
				// ask me later
				if (listener != null) {
					listener.onCancel();
				}
				break;
			}
		}
	}
}
