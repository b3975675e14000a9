/*
 * Decides when to load and when to show interstitial ads, falling back to the purchase dialog.
 * prepareNewInterstitialAds asks the ad helper to load one only when no load is running or ready
 * and ads have not been bought away. The close-or-fail callback it passes then shows the purchase
 * dialog and starts the next load, so loads chain one after another. showNewInterstitialAds stores
 * the activity in the shared static field that callback reads, so it must run before the callback
 * can do anything.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;

public class AdvHelper {
	/**
	 * Written only by showNewInterstitialAds; while it is null, closedTheAdvs does nothing, so it
	 * neither shows the dialog nor reloads.
	 */
	static Activity activity;
	/**
	 * When true, showNewInterstitialAds shows the purchase dialog and never tries an ad.
	 */
	public static boolean firstOpening  = false;
	public static void prepareNewInterstitialAds(
			final IPurchaseHelper mPurchaseHelper,
			final IAdvHelper mAdMobHelper,
			final IPurchaseDialog mPurchaseDialog) {

		// Taken from the status before this load starts and captured by the callback. If the
		// previous load ended in "INTERSTITIAL_STATUS_FAILED", the callback of this load skips the
		// purchase dialog but still reloads.
		boolean fromFail = mAdMobHelper.getInterstitialStatus().compareTo( "INTERSTITIAL_STATUS_FAILED"  ) == 0 ;
		
		// Example: ad removal bought and China mode off makes the inner term true, so nothing
		// loads. In China mode the purchase is ignored and loading goes on.
		if (mAdMobHelper != null && mAdMobHelper.getInterstitialStatus().compareTo( "INTERSTITIAL_STATUS_STARTED_LOAD"  ) != 0   && mAdMobHelper.getInterstitialStatus().compareTo( "INTERSTITIAL_STATUS_LOADED" )!=0
				  
				&&  !  
					(mPurchaseHelper.isBoughtSku(PurchaseSKU.getSkuAdRemoval()) 
					&& ! ConfigurationAPP.IS_CHINA_MODE()
					)
				) {
          
			
			// load callback
			Runnable loadedCompleted = new Runnable() {
				@Override
				public void run() {
					Log.d("myLogs", "mAdvHelper"+String.valueOf( mAdMobHelper ));
				}
			};


			// called when the interstitial is closed or failed to load
			Runnable closedTheAdvs = new Runnable() {
				@Override
				public void run() {
					try {
						if (activity != null) {
							ConnectivityManager connManager = (ConnectivityManager) activity
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo wi_fi = connManager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

							// Without Wi-Fi there is neither a dialog nor a reload. Any exception
							// in this block is printed and swallowed.
							if (wi_fi.isAvailable()) {
								Log.d("intent", "show 1");

								if (ConfigurationAPP.IS_CHINA_MODE() == false
										 && !fromFail
										) {
									((IPurchaseActivity) activity)
									.getPurchaseDialog().show();	
								}

								// On older versions loadInterstitialAd runs the leave callback at
								// once, so without this guard the callback and this method would
								// call each other without end.
								if (UIUtils.hasHoneycomb()) {
									prepareNewInterstitialAds(mPurchaseHelper, mAdMobHelper, mPurchaseDialog);
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			mAdMobHelper.loadInterstitialAd(loadedCompleted, closedTheAdvs);

		}
	}

	/**
	 * The activity must implement IPurchaseActivity because of the casts. The purchase dialog
	 * shows whenever no ad was shown: no interstitial yet, not loaded, or ads removed. China mode
	 * skips the dialog.
	 */
	public static void showNewInterstitialAds(IAdvHelper mAdMobHelper, Activity activit) {
		activity =activit;
		if (firstOpening) {
			((IPurchaseActivity) activit).getPurchaseDialog().show();
		} else if (!mAdMobHelper.showInterstitialAd()) {

			Log.d("intent", "show 2");

			if (activit != null) {
				if (ConfigurationAPP.IS_CHINA_MODE() == false 
						 ) {
					((IPurchaseActivity) activit).getPurchaseDialog().show();	
				}
				
			}

		}
	}

}
