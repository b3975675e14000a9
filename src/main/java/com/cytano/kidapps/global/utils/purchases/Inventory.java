/*
 * Both maps are keyed by the product id each item reports, so adding details or a purchase for an
 * id already present replaces the older entry. Gson serializes the two private maps directly as
 * fields.
 */
package com.cytano.kidapps.global.utils.purchases;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's purchases and the store's product details, each by product id. PurchaseInAppHelper
 * saves and reads it through gson.
 */
public class Inventory {
	private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** null when the store gave no details of this product. */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	/** null when this product is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public void addSkuDetails(SkuDetails details) {
		mSkuMap.put(details.getSku(), details);
	}

	public void addPurchase(Purchase purchase) {
		mPurchaseMap.put(purchase.getSku(), purchase);
	}
}
