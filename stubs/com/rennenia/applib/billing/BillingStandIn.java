package com.rennenia.applib.billing;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the app store's in-app billing service, which is not part of this build. It answers
 * every purchase as unpaid. Only a test's own call to setPaid makes it confirm a product.
 */
public final class BillingStandIn {

	private static final Set<String> paidProducts = new HashSet<String>();

	private BillingStandIn() {
	}

	/**
	 * Asks the store to buy the product: true only when the store confirms the purchase.
	 */
	public static boolean purchase(String sku) {
		return paidProducts.contains(sku);
	}

	/**
	 * For tests only: the store confirms (or again refuses) purchases of this product.
	 */
	public static void setPaid(String sku, boolean paid) {
		if (paid) {
			paidProducts.add(sku);
		} else {
			paidProducts.remove(sku);
		}
	}
}
