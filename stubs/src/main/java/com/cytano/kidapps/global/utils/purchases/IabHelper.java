/*
 * Answers are posted to the main looper and never given during the call, so callers see them only
 * after the looper runs; dispose drops any still queued. Only the static test purchase changes
 * what inventory and purchase calls report.
 */
package com.cytano.kidapps.global.utils.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the client of the store's billing service, which cannot be had here. It answers
 * unpaid: setup succeeds, every inventory query finds no purchase and no product details, and every
 * purchase flow ends as cancelled by the user. Like the service it answers on the main thread.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static Purchase sTestPurchase;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebug;
	private String mDebugTag;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * Only tests call this: later inventory queries return this purchase (null: none again), and
	 * a purchase flow for its product answers that it is already owned.
	 */
	public static void setTestPurchase(Purchase purchase) {
		sTestPurchase = purchase;
	}

	public IabHelper(Activity activity, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
		mDebug = enable;
		mDebugTag = tag;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(answer(0, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		queryInventoryAsync(listener);
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		if (sTestPurchase != null) {
			inventory.addPurchase(sTestPurchase);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(answer(0, "Inventory refresh successful."), inventory);
			}
		});
	}

	/** Every answer ends its operation here, so there is none left to end. */
	public void flagEndAsync() {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData, Context context) {
		final IabResult result = sTestPurchase != null && sTestPurchase.getSku().equals(sku)
				? answer(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned: " + sku)
				: answer(BILLING_RESPONSE_RESULT_USER_CANCELED, "User cancelled: " + sku);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	/** The stand-in opens no store screen, so no activity result is its own. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Drops the answers not yet given. */
	public void dispose() {
		mHandler.removeCallbacksAndMessages(null);
	}

	private IabResult answer(int response, String message) {
		IabResult result = new IabResult(response, message);
		if (mDebug) {
			Log.d(mDebugTag, result.toString());
		}
		return result;
	}
}
