package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for a Google Analytics tracker: writes each hit, with the screen name set before it,
 * to the log and sends nothing.
 */
public class Tracker {
	private final Logger mLogger;
	private final String mPropertyId;
	private String mScreenName;

	Tracker(Logger logger, String propertyId) {
		mLogger = logger;
		mPropertyId = propertyId;
	}

	public void setScreenName(String name) {
		mScreenName = name;
	}

	public void send(Map<String, String> hit) {
		mLogger.info(mPropertyId + " hit " + hit + " screen: " + mScreenName);
	}
}
