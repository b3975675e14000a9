/*
 * Every message passes the sLogEnabled switch, and event logs and timed-event ends also need
 * sLogEvents.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry's analytics agent: writes sessions, events and page views to the log and
 * sends nothing. setLogEnabled and setLogEvents switch that log as they switch Flurry's.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	private static boolean sLogEnabled = true;
	private static boolean sLogEvents = true;

	public static void onStartSession(Context context, String apiKey) {
		log("Session started in " + context.getClass().getName() + " with key " + apiKey);
	}

	public static void onEndSession(Context context) {
		log("Session ended in " + context.getClass().getName());
	}

	public static void logEvent(String event, boolean timed) {
		logEvent(event, null, timed);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		if (sLogEvents) {
			log("Event: " + event + (parameters != null ? " " + parameters : "") + (timed ? " (timed)" : ""));
		}
	}

	public static void endTimedEvent(String event) {
		if (sLogEvents) {
			log("Timed event ended: " + event);
		}
	}

	public static void onPageView() {
		log("Page view");
	}

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void setLogEvents(boolean enabled) {
		sLogEvents = enabled;
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		log("Capture uncaught exceptions: " + capture);
	}

	private static void log(String message) {
		if (sLogEnabled) {
			Log.i(TAG, message);
		}
	}
}
