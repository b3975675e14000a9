package com.cytano.kidapps.global.utils.purchases;

import org.json.JSONException;

/** SKELETON */
public class Purchase {
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
	}
}
