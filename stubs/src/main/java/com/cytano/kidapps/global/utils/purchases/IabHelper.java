package com.cytano.kidapps.global.utils.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** SKELETON */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Activity activity, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
	}

	public void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData, Context context) {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
