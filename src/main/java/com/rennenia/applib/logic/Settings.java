package com.rennenia.applib.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rennenia.blaguesetplaisanteries.BillingConfiguration;

/**
 * The applib's settings, kept in the app's preference file. The ad-free and premium flags are
 * written only after the store confirmed the purchase.
 */
public class Settings {

	private static final String AD_BLOCKED = "applib_ad_blocked";
	private static final String PREMIUM_VERSION_BOUGHT = "applib_premium_version_bought";
	private static final String ANALYTICS_ON = "applib_analytics_on";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(BillingConfiguration.getPrefFileName(), Context.MODE_PRIVATE);
	}

	public static boolean isAdBlocked(Context context) {
		return getPrefs(context).getBoolean(AD_BLOCKED, false);
	}

	public static void setAdBlocked(Context context) {
		getPrefs(context).edit().putBoolean(AD_BLOCKED, true).apply();
	}

	public static boolean isPremiumVersionBought(Context context) {
		return getPrefs(context).getBoolean(PREMIUM_VERSION_BOUGHT, false);
	}

	public static void setPremiumVersionBought(Context context) {
		getPrefs(context).edit().putBoolean(PREMIUM_VERSION_BOUGHT, true).apply();
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Only kept in the preferences: analytics is not part of this build.
	 */
	public static void setAnalyticsOn(Context context, boolean on) {
		getPrefs(context).edit().putBoolean(ANALYTICS_ON, on).apply();
	}
}
