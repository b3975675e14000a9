/*
 * The contract for the store side. It answers whether a product is bought, whether a level is open
 * and what a product costs, and it runs a purchase with success and failure callbacks. It also
 * receives the activity, dialog, lifecycle calls and activity results, and its answers come as
 * boxed Boolean.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Which products are bought and which levels are open.
 */
public interface IPurchaseHelper {
	Boolean isBoughtSku(String typeSKU);

	Boolean isActiveLevel(int level);

	Boolean isFaceBookLevel(int level);

	Boolean isNeedUpdate();

	void onCreate(Activity activity, Runnable successInventory, Boolean isNeededListInventories);

	void onResume(Runnable successInventory, Boolean isNeededListInventories);

	void setActivity(Activity activity);

	void OnDestroy();

	Boolean isBlockBaner();

	Boolean isBlockVoiceRecorder();

	String getSkuPrice(String sku);

	void purchase(String sku, Runnable successPurchase, Runnable failPurchase, Context context);

	Boolean onActivityResult(int requestCode, int resultCode, Intent data);

	void setDialog(Dialog dialog);

	void savePurchaseForTapjoy(String sku);
}
