/*
 * Shared constants for the activity classes: single-bit feature flags that callers OR together
 * into the mask passed to the parent onCreate, a separate set of server-setting bits, a default
 * delay, and string keys for an interstitial tag and a preference.
 */
package com.rennenia.applib.activity;

public interface IActivityConstants {

	public static final String    INTERSTITIAL_TAG              = "APPLIB_INTERSTITIAL_TRIGGER";

	/**
	 * Each flag is its own bit, so a mask such as 0x01 | 0x10 | 0x20 = 0x31 turns on exactly those
	 * three features.
	 */
	public static final int FEATURE_INIT_ADBANNER = 0x01;
	public static final int FEATURE_IAP = 0x04;
	public static final int FEATURE_RATE_US_ALERT = 0x10;
	public static final int FEATURE_A4U_ALERT = 0x20;
	public static final int FEATURE_REMOVE_ADS_ALERT = 0xC;
	public static final int FEATURE_SERVER_UPDATE_A4U = 0x40;
	public static final int FEATURE_AUTOMATIC_RECOM = 0x80;
	public static final int FEATURE_SHOW_EXA_SPLASH = 0x0100;
	public static final int FEATURE_FRONT_A4U_ALERT = 0x0200;
	public static final int FEATURE_SIDEMENU = 0x0400;
	public static final int FEATURE_IS_PREMIUM_SCREEN = 0x0800;

	/**
	 * This mask sets every bit except 0x80 and 0x800, so automatic recommendations and the
	 * premium-screen flag stay off.
	 */
	@Deprecated
	public static final int FEATURE_ALL_FEATURES_ENABLED = 0xfffff77f;

	/**
	 * default value for DEFAULT_MAINSCREEN_FEATURES
	 */
	public static final int DEFAULT_MAINSCREEN_FEATURES  =  FEATURE_INIT_ADBANNER | FEATURE_IAP | FEATURE_RATE_US_ALERT | FEATURE_A4U_ALERT | FEATURE_SERVER_UPDATE_A4U | FEATURE_SHOW_EXA_SPLASH | FEATURE_FRONT_A4U_ALERT | FEATURE_SIDEMENU;	

	
	
	
	/**
	 * These bits are numbered apart from the FEATURE_ flags, so 0x01 here is not
	 * FEATURE_INIT_ADBANNER.
	 */
	public static final int    SERVER_SETTING_FEATURE_AUTO_RECOM     = 0x01;
	public static final int    SERVER_SETTING_FEATURE_A4U     = 0x02;
	public static final int    SERVER_SETTING_FEATURE_FA4U     = 0x04;
	public static final int    SERVER_SETTING_FEATURE_SPLASH     = 0x08;
	public static final int    SERVER_SETTING_FEATURE_REMOVE_ADS_ALERT     = 0x10;
	public static final int    SERVER_SETTING_FEATURE_RATE_US_ALERT           = 0x40;
	public static final int    SERVER_SETTING_FEATURE_FOR_YOU           = 0x80;
	
	public static final long    DEFAULT_A4U_UPDATE_DELAY      = 8640000L;


	/** Preference name for last a4u update time. */
	public static final String  A4U_LAST_UPDATE_TIME          = "a4uUptime";

}
