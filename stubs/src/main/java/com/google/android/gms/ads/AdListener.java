package com.google.android.gms.ads;

/** SKELETON */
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
