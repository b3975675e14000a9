/*
 * The contract a screen uses for ads. It loads and shows a full-screen ad with callbacks, places
 * or hides a banner in a RelativeLayout at a ratio, and receives resume and destroy.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.widget.RelativeLayout;

/**
 * Banner and interstitial ads of the current screen.
 */
public interface IAdvHelper {
	void loadInterstitialAd(Runnable callBackLoaded, Runnable callBackLeave);

	Boolean showInterstitialAd();

	String getInterstitialStatus();

	void hideAdView();

	int getHeight();

	void add(RelativeLayout layout, float ratio);

	void onResume(IPurchaseActivity activity);

	void onDestroy();
}
