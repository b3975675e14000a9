package com.google.android.gms.ads;

/** SKELETON */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	public AdSize(int width, int height) {
	}
}
