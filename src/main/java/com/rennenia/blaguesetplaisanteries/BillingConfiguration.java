/*
 * Gathers the fixed billing and preference settings behind static getters: preference file name,
 * publisher, the ad-removal product id, the public key, a salt and a request code. MainActivity
 * reads PUBLISHER directly.
 */
package com.rennenia.blaguesetplaisanteries;

public class BillingConfiguration {
    public static final String PREF_FILE_NAME = "PrefFile";

    public static final String PUBLISHER = "RenneNia+S.A.";

    private static final String SKU_REMOVE_ADS = "com.rennenia.blaguesetplaisanteries.adblock";

    private static final String PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    private static final int MARKET_REQUEST = 12345;


    /**
     * A new array is created on each call, so a caller that changes the returned bytes does not
     * affect later calls.
     */
    public static byte[] getObfuscationSalt() {
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public static int getMarketRequest() {
        return MARKET_REQUEST;
    }


    public static String getPrefFileName() {
        return PREF_FILE_NAME;
    }


    public static String getPublicKey() {
        return PUBLIC_KEY;
    }

    public static String getSkuRemoveAds() {
        return SKU_REMOVE_ADS;
    }



}
