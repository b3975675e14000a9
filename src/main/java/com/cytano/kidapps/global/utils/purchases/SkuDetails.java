package com.cytano.kidapps.global.utils.purchases;

import org.json.JSONException;

/** SKELETON */
public class SkuDetails {
	public SkuDetails(String jsonSkuDetails) throws JSONException {
	}

	public String getPrice() {
		return "";
	}
}
