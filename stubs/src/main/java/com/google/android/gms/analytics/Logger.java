package com.google.android.gms.analytics;

/** SKELETON */
public class Logger {
	public void setLogLevel(int level) {
	}
}
