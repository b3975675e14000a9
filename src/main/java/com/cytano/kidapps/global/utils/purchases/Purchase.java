/*
 * The constructor parses the store's JSON once and keeps the raw string and the signature beside
 * the parsed fields. The opt getters never throw for a missing field: a missing string reads as
 * "", and purchaseTime and purchaseState read as 0. Only text that is not a JSON object throws
 * JSONException.
 */
package com.cytano.kidapps.global.utils.purchases;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: the fields read from its JSON, kept with that JSON and its
 * signature. Plain fields only, so it is saved with the Inventory through gson.
 */
public class Purchase {
	private String mItemType;
	private String mOrderId;
	private String mPackageName;
	private String mSku;
	private long mPurchaseTime;
	private int mPurchaseState;
	private String mDeveloperPayload;
	private String mToken;
	private String mOriginalJson;
	private String mSignature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		mItemType = itemType;
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mPackageName = o.optString("packageName");
		mSku = o.optString("productId");
		mPurchaseTime = o.optLong("purchaseTime");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "Purchase(" + mItemType + "): " + mOriginalJson;
	}
}
