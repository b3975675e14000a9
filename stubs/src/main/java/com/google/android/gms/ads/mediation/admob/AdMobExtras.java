package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/**
 * Stand-in for the ad SDK's extra request parameters; the stand-in ads ask no server, so it
 * keeps nothing.
 */
public class AdMobExtras {
	public AdMobExtras(Bundle extras) {
	}
}
