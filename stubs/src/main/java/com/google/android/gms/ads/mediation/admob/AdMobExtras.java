package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/** SKELETON */
public class AdMobExtras {
	public AdMobExtras(Bundle extras) {
	}
}
