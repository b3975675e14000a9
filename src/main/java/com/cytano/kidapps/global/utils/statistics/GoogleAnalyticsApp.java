package com.cytano.kidapps.global.utils.statistics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Must be the app's Application class, because FlurryHelper casts getApplication() to this type.
 */
public class GoogleAnalyticsApp extends Application {
	// The following line should be changed to include the correct property id.
	public static String			PROPERTY_ID					= "UA-XXXXXXXX-X";
	public static int				GENERAL_TRACKER				= 0;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	public HashMap<TrackerName, Tracker>	mTrackers	= new HashMap<TrackerName, Tracker>();
	public Tracker						glTracker	= null;

	public GoogleAnalyticsApp() {
		super();
	}

	// A single tracker is shared for every tracker name.
	public synchronized Tracker getTracker(TrackerName appTracker) {
		// Created on first request. The synchronized method keeps concurrent first calls from
		// creating two trackers.
		if (glTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance( getApplicationContext() );
			analytics.getLogger().setLogLevel(0);
			
			glTracker = analytics.newTracker( PROPERTY_ID );
		}
		return glTracker;
	}
}
