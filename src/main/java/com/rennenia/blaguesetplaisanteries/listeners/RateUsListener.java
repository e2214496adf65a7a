package com.rennenia.blaguesetplaisanteries.listeners;

/**
 * Told by RateUsBroadcastReceiver what the user chose in the rate-us prompt.
 */
public interface RateUsListener {

	/**
	 * The user rated: the rate-us entry should go.
	 */
	void OnHideRateUs();

	/**
	 * The user asked to be reminded later.
	 */
	void onCancel();
}
