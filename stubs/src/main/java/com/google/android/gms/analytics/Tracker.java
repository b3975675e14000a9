package com.google.android.gms.analytics;

import java.util.Map;

/** SKELETON */
public class Tracker {
	public void setScreenName(String name) {
	}

	public void send(Map<String, String> hit) {
	}
}
