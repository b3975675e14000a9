/*
 * Wraps the IabHelper in-app billing flow. onCreate builds the helper, runs setup and, if asked,
 * queries the ad-removal and two board SKUs, then stores the resulting Inventory through
 * SettingsHelper under INVENTORY_LIST. The entitlement checks (isBoughtSku, isActiveLevel,
 * getSkuPrice) never read the in-memory mInventory; they reload the stored copy each time, so
 * saveInventoryToShare must run after every change. purchase keeps the success and failure
 * callbacks in fields and launches the flow, and mPurchaseFinishedListener later saves the
 * purchase and runs the success callback. OnDestroy disposes the helper, after which the listeners
 * return early.
 */
package com.cytano.kidapps.global.utils.purchases;

import static com.cytano.kidapps.global.utils.LogUtils.LOGD;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PurchaseInAppHelper implements IPurchaseHelper {
    /**
     * Request code handed to launchPurchaseFlow for the purchase screen.
     */
    static final int RC_REQUEST = 10001;
    private IabHelper mHelper;
    private Activity activity;
    private Inventory mInventory;
    /**
     * Callback run when an inventory query completes; savePurchase replaces it with
     * mSuccessPurchase before it re-queries, so this one field serves both paths.
     */
    private Runnable mSuccessInventory;
    private Runnable mSuccessPurchase;
    private Runnable mFailPurchase;
    private Dialog dialog;
    /**
     * When true, query and purchase failures are ignored, and fixed test SKU details and a test
     * purchase of the 40-boards-plus SKU are used instead.
     */
    private Boolean isDebugMode = false;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            LOGD(TAG, "Query inventory finished.");
            // Hides the waiting message and restores the purchase container and close button,
            // whether or not the query succeeded.
            setWaitScreen(false);
            // A null helper means OnDestroy already ran, so the result is dropped.
            if (mHelper == null) return;
            // Is it a failure?
            if (isDebugMode == false && result.isFailure()) {
                // On a real failure the callback is not run and the stored inventory is left
                // unchanged.
                return;
            }
            LOGD(TAG, "Query inventory was successful.");
            if (isDebugMode) {
                testInventoryFill();
            } else {
                mInventory = inventory;
            }
            // Saving makes the result visible to isBoughtSku and getSkuPrice, which read only the
            // stored copy.
            saveInventoryToShare();
            // Runs the onCreate callback, or the purchase callback when savePurchase started this
            // query.
            mSuccessInventory.run();

        }
    };

    private static final String TAG = "PurchaseInAppHelper";

    /**
     * Builds an Inventory with details for the three sellable SKUs and fixed price strings. A JSON
     * error skips the save here, but the listener saves again afterwards.
     */
    private void testInventoryFill() {
        mInventory = new Inventory();
        try {
            SkuDetails skuAdRemoval = new SkuDetails(testGetSkuJsonDetails(PurchaseSKU.getSkuAdRemoval(), "\u043f\u0457\u04051.99"));
            mInventory.addSkuDetails(skuAdRemoval);
            SkuDetails sku40Boards = new SkuDetails(testGetSkuJsonDetails(PurchaseSKU.getSku40Boards(), "\u043f\u0457\u04053.99"));
            mInventory.addSkuDetails(sku40Boards);
            SkuDetails sku40BoardsPlus = new SkuDetails(testGetSkuJsonDetails(PurchaseSKU.getSku40BoardsPlus(), "\u043f\u0457\u04053.99"));
            mInventory.addSkuDetails(sku40BoardsPlus);
            saveInventoryToShare();
        } catch (JSONException e) {
            e.printStackTrace();
            LOGD(TAG, e.getMessage());
        }

    }

    protected void saveInventoryToShare() {
        SettingsHelper.saveObject("INVENTORY_LIST", mInventory, getActivity(), true);
    }

    /**
     * Reads the stored inventory. If SettingsHelper returns null, an empty Inventory is returned
     * instead, so callers see no purchases and no prices rather than a null.
     */
    private static Inventory getInventory(Context context) {
        Log.d("COLOR", "getInventory context!=null" + (context != null));
        if (context == null) {
            Log.d("COLOR", "context == null" + (context != null ? true : false));
        }

        Inventory mInventory = (Inventory) SettingsHelper.getObject("INVENTORY_LIST", Inventory.class, context, true);
        if (mInventory == null) mInventory = new Inventory();
        return mInventory;
    }

    @Override
    public Boolean isNeedUpdate() {

        return true;

    }

    @Override
    public Boolean isFaceBookLevel(int level) {

        // Levels 6 and 7 are the ones that the Facebook SKU can open.
        if ((level == 6) || (level == 7)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in this order: every level is open in a paid build; levels up to 5 are always
     * open; either board pack opens every level; levels 6 and 7 also open with the Facebook SKU.
     * Example: level 7 in a free build with only the Facebook flag set fails the first three
     * checks and passes the last.
     */
    @Override
    public Boolean isActiveLevel(int level) {

        if (ConfigurationAPP.IS_FREE_APP() == false) {
            return true;
        }

        if (level <= 5) {
            return true;
        }

        if (isBoughtSku(PurchaseSKU.getSku40BoardsPlus()) || isBoughtSku(PurchaseSKU.getSku40Boards())) {
            return true;
        } else {

            if ((isFaceBookLevel(level)) && (isBoughtSku(PurchaseSKU.getSkuFacebook()))) {
                return true;
            } else {
                return false;

            }

        }


    }

    @Override
    public Boolean isBlockVoiceRecorder() {
        // True only when the 40-boards-plus SKU counts as bought, which includes a paid build,
        // since isBoughtSku returns true there.
        if (isBoughtSku(PurchaseSKU.getSku40BoardsPlus())) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public Boolean isBlockBaner() {

        // Ad removal, either board pack, or a paid build each make this true, because isBoughtSku
        // accepts the packs for the ad-removal SKU.
        if (isBoughtSku(PurchaseSKU.getSkuAdRemoval())) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The Facebook SKU counts as owned if the PURCHASE_FACEBOOK flag is set or either board pack
     * is stored; its own purchase record is never checked. Ad removal is met by itself or either
     * pack, 40 boards by itself or the plus pack, and any other SKU only by its own purchase.
     * Example: with only 40 boards plus stored, a check for 40 boards finds no record, then finds
     * plus and returns true.
     */
    @Override
    public Boolean isBoughtSku(String typeSKU) {


        if (ConfigurationAPP.IS_FREE_APP() == false) {
            return true;
        }

        // Uses the activity field, which OnDestroy sets to null; the stored inventory is then read
        // with that null context.
        Context context = activity;
        Inventory mInventory = getInventory(context);
        if (mInventory == null) {
            return false;
        }


        if (typeSKU.equals(PurchaseSKU.getSkuFacebook())) {

            Boolean isPurchaseFacebook = SettingsHelper.getBoolean("PURCHASE_FACEBOOK", false, context);

            if (!isPurchaseFacebook) {

                Purchase purchase = mInventory.getPurchase(PurchaseSKU.getSku40Boards());
                if (purchase == null) {
                    purchase = mInventory.getPurchase(PurchaseSKU.getSku40BoardsPlus());
                    if (purchase == null) {
                        return false;
                    }
                }
            }


        } else {

            if (typeSKU.equals(PurchaseSKU.getSkuAdRemoval())) {

                Purchase purchase = mInventory.getPurchase(typeSKU);
                if (purchase == null) {

                    purchase = mInventory.getPurchase(PurchaseSKU.getSku40Boards());
                    if (purchase == null) {
                        purchase = mInventory.getPurchase(PurchaseSKU.getSku40BoardsPlus());
                        if (purchase == null) {
                            return false;
                        }
                    }
                }


            } else {
                if (typeSKU.equals(PurchaseSKU.getSku40Boards())) {

                    Purchase purchase = mInventory.getPurchase(typeSKU);
                    if (purchase == null) {
                        purchase = mInventory.getPurchase(PurchaseSKU.getSku40BoardsPlus());
                        if (purchase == null) {
                            return false;
                        }
                    }

                } else {

                    Purchase purchase = mInventory.getPurchase(typeSKU);
                    if (purchase == null) {
                        return false;
                    }


                }
            }
        }

        return true;
    }

    @Override
    public String getSkuPrice(String sku) {

        // Reads prices from the stored copy, so the result is an empty string until a query with
        // SKU details has been saved, or when the SKU was not in the query list.
        Inventory mInventory = getInventory(getActivity());
        SkuDetails details = mInventory.getSkuDetails(sku);
        String res = "";

        if (details == null) {
            res = "";
        } else {
            res = details.getPrice();
        }

        return res;
    }

    /**
     * Builds an inapp SKU-details JSON with the given product id and price; only testInventoryFill
     * uses it.
     */
    private String testGetSkuJsonDetails(String orderId, String price) {
        String orderDetails =
                "{\"productId\": " +
                        "\"" + orderId + "\"," +
                        "\"type\" :\"inapp\"," +
                        "\"price\" :" +
                        "\"" + price + "\"," +
                        "\"title\": \"title\"," +
                        "\"description\" : \"description\"}";
        return orderDetails;
    }

    /**
     * Builds a purchase JSON with fixed order, payload and token values; the argument becomes
     * productId.
     */
    private String testGetPurchaseJsonDetails(String orderId) {
        String JSON_purchaseDetails = "{\"orderId\":\"12999763169054705758.1371079406387615\"," +
                "\"packageName\":\"com.example.sampleapp\"," +
                "\"productId\":\"" + orderId + "\"," +
                "\"purchaseTime\":1345678900000," +
                "\"purchaseState\":0," +
                "\"developerPayload\":\"bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ\"," +
                "\"purchaseToken\":\"rojeslcdyyiapnqcynkjyyjh\"}";

        return JSON_purchaseDetails;
    }

    @Override
    public void onCreate(final Activity activity, final Runnable successInventory, final Boolean isNeededListInventories) {
        // The activity must be set before anything is saved, because saveInventoryToShare and the
        // stored-inventory reads use it as their context.
        setActivity(activity);
        mSuccessInventory = successInventory;
        String base64EncodedPublicKey = ConfigurationAPP.LICENCE_KEY();
        LOGD(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(activity, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true, "TAG_PURCHASE_IN_APP_HELPER");
        LOGD(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                LOGD(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    LOGD(TAG, "Problem setting up in-app billing: " + result);
                    return;
                }
                if (mHelper == null) return;
                LOGD(TAG, "Setup successful. Querying inventory.");

                // Only these three SKUs get details and prices; the Facebook SKU is not queried.
                if (isNeededListInventories) {

                    List<String> additionalSkuList = new ArrayList<>();

                    additionalSkuList.add(PurchaseSKU.getSkuAdRemoval());
                    additionalSkuList.add(PurchaseSKU.getSku40Boards());
                    additionalSkuList.add(PurchaseSKU.getSku40BoardsPlus());

                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                } else {
                    // Without a query, successInventory is never run and mInventory is just the
                    // stored copy, which savePurchase later adds to.
                    mInventory = getInventory(activity);
                }
            }
        });


    }


    @Override
    public void onResume(final Runnable successInventory, final Boolean isNeededListInventories) {

    }

    /**
     * A null purchase, as an already-owned response can give, starts a fresh inventory query whose
     * completion runs the purchase callback. Otherwise the purchase is added to mInventory and
     * saved at once.
     */
    public void savePurchase(Purchase purchase) {
        LOGD(TAG, "Purchase successful.");

        if (purchase == null) {

            mSuccessInventory = mSuccessPurchase;

            // The wait screen stays up until mGotInventoryListener clears it.
            setWaitScreen(true);
            mHelper.queryInventoryAsync(mGotInventoryListener);

        } else {

            // mInventory must be non-null here; it is set by a query, by testInventoryFill, by
            // onCreate without listing, or by savePurchaseForTapjoy.
            mInventory.addPurchase(purchase);
            saveInventoryToShare();
            if (mSuccessPurchase != null)
                mSuccessPurchase.run();
        }
    }

    /**
     * Creates a purchase record for the given SKU with a fixed signature; returns null if the JSON
     * cannot be parsed.
     */
    public Purchase testGetPurchase(String sku) {

        Purchase purchase = null;
        try {
            purchase = new Purchase("inapp", testGetPurchaseJsonDetails(sku), "signature");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purchase;

    }

    IabHelper.OnIabPurchaseFinishedListener
            mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LOGD(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            setWaitScreen(false);
            if (mHelper == null) return;


            // An already-owned response is saved without a success check; a null purchase here
            // makes savePurchase re-query instead.
            if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {

                savePurchase(purchase);
                return;
            }

            // In debug mode the billing result is ignored and replaced by a test purchase of the
            // 40-boards-plus SKU, so any attempt unlocks that pack.
            if (isDebugMode == false) {
                if (result.isFailure()) {

                    // mFailPurchase is set by purchase() and is run without a null check.
                    mFailPurchase.run();

                    return;
                }
            } else {

                purchase = testGetPurchase(PurchaseSKU.getSku40BoardsPlus());

            }


            if (verifyDeveloperPayload(purchase)) {
                savePurchase(purchase);

            }
        }
    };

    boolean verifyDeveloperPayload(Purchase purchase) {

        return true;
    }


    /**
     * Shows the waiting state and stores both callbacks before launching, since the result arrives
     * later through mPurchaseFinishedListener. The developer payload is always empty.
     */
    @Override
    public void purchase(String sku, Runnable successPurchase, Runnable failPurchase, Context e) {

        setWaitScreen(true);

        String payload = "";
        mSuccessPurchase = successPurchase;
        mFailPurchase = failPurchase;
        mHelper.flagEndAsync();
        mHelper.launchPurchaseFlow(getActivity(), sku, RC_REQUEST,
                mPurchaseFinishedListener, payload, e);
    }

    /**
     * Returns false when the helper is gone or when it handled the result, and true when
     * handleActivityResult reports the result was not its own.
     */
    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        LOGD(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            return true;


        } else {
            LOGD(TAG, "onActivityResult handled by IABUtil.");
            return false;
        }


    }

    /**
     * Once mHelper is disposed and set to null, listeners still pending return early; clearing
     * activity and dialog drops the references to the screen.
     */
    @Override
    public void OnDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }

        setActivity(null);
        dialog = null;
    }

    @Override
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * true shows the waiting message and hides the container and close button; false does the
     * reverse. Each view is looked up by resource name through SettingsHelper.getId and skipped if
     * absent, and nothing happens when no dialog is set.
     */
    private void setWaitScreen(boolean flag) {
        if (dialog != null) {

            int id = SettingsHelper.getId("purchesContainerDialog", "id", dialog.getContext());


            if (dialog.findViewById(id) != null)
                dialog.findViewById(id).setVisibility(flag ? View.GONE : View.VISIBLE);

            id = SettingsHelper.getId("purchase_btn_close", "id", dialog.getContext());

            if (dialog.findViewById(id) != null)
                dialog.findViewById(id).setVisibility(flag ? View.GONE : View.VISIBLE);


            id = SettingsHelper.getId("purchase_waiting_message", "id", dialog.getContext());

            if (dialog.findViewById(id) != null) {
                Log.d("233", "purchase_waiting_message " + flag);
                dialog.findViewById(id).bringToFront();
                dialog.findViewById(id).setVisibility(flag ? View.VISIBLE : View.GONE);
            }


        }

    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reloads the stored inventory first, so the test purchase is added to the saved list rather
     * than to a stale or null mInventory. If the record cannot be built, savePurchase gets null
     * and re-queries instead.
     */
    @Override
    public void savePurchaseForTapjoy(String sku) {

        Purchase purchase = testGetPurchase(sku);
        mInventory = getInventory(activity);
        savePurchase(purchase);

    }


}
