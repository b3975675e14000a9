package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** SKELETON */
public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Logger getLogger() {
		return new Logger();
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}

	public Tracker newTracker(String propertyId) {
		return new Tracker();
	}
}
