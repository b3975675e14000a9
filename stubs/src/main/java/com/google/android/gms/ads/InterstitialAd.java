package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's full-screen ad, which has no ad to give: after loadAd it reports
 * onAdFailedToLoad with the no-fill code 3 on the main thread, and isLoaded() stays false.
 */
public class InterstitialAd {
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	/** The unit id only names the ads to ask a server for; the stand-in asks none. */
	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is ever loaded, so there is nothing to show. */
	public void show() {
	}
}
