package com.flurry.android;

import android.content.Context;

import java.util.Map;

/** SKELETON */
public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String event, boolean timed) {
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
	}

	public static void endTimedEvent(String event) {
	}

	public static void onPageView() {
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogEvents(boolean enabled) {
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
	}
}
