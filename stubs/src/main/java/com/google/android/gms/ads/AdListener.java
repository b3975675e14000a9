package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener of an ad's events (the callbacks the code overrides); every
 * callback does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
