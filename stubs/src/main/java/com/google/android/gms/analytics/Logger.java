package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in for Google Analytics' logger: writes the stand-in's messages to the log at or above
 * its level (0 verbose, 1 info, 2 warning, 3 error).
 */
public class Logger {
	private static final int INFO = 1;

	private int mLevel = INFO;

	public void setLogLevel(int level) {
		mLevel = level;
	}

	/**
	 * Only info exists here; the SDK's logger also has verbose, warn and error.
	 */
	void info(String message) {
		if (mLevel <= INFO) {
			Log.i("GoogleAnalytics", message);
		}
	}
}
