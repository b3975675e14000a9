package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner size, in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);

	final int mWidth;
	final int mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
