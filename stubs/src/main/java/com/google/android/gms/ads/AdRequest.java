package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request; the stand-in ads ask no server, so it carries nothing.
 */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
