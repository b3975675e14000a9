package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's extra request parameters; the stand-in ads ask no server, so it
 * only carries the Bundle it is given.
 */
public class AdMobExtras {
	private final Bundle mExtras;

	public AdMobExtras(Bundle extras) {
		mExtras = extras;
	}
}
