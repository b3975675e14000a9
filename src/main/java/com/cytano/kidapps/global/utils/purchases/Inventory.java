package com.cytano.kidapps.global.utils.purchases;

/** SKELETON */
public class Inventory {
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}

	public void addSkuDetails(SkuDetails details) {
	}

	public void addPurchase(Purchase purchase) {
	}
}
