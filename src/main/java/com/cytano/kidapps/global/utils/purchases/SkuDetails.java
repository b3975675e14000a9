/*
 * All fields are read once in the constructor with opt getters, so a field the store left out
 * becomes ""; getPrice returns the price text exactly as the JSON gave it.
 */
package com.cytano.kidapps.global.utils.purchases;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as the store reports them in JSON: its id, type, price, title and
 * description.
 */
public class SkuDetails {
	private String mSku;
	private String mType;
	private String mPrice;
	private String mTitle;
	private String mDescription;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}
}
