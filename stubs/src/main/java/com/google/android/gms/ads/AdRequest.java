package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Stand-in for the ad SDK's ad request; the stand-in ads ask no server, so it only carries the
 * extras it is given.
 */
public class AdRequest {
	private AdMobExtras mExtras;

	public static class Builder {
		private final AdRequest mRequest = new AdRequest();

		public Builder addNetworkExtras(AdMobExtras extras) {
			mRequest.mExtras = extras;
			return this;
		}

		public AdRequest build() {
			// Each build returns this same request, unlike the SDK, which builds a new one.
			return mRequest;
		}
	}
}
