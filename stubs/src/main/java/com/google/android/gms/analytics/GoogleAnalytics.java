package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics: one instance per app that writes what it is given to the log
 * and sends nothing.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;

	private final Logger mLogger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public void reportActivityStart(Activity activity) {
		mLogger.info("Activity started: " + activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		mLogger.info("Activity stopped: " + activity.getClass().getName());
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker(mLogger, propertyId);
	}
}
