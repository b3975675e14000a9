/*
 * Keeps one lazily created instance per process. getInstance is synchronized, so concurrent first
 * calls still make a single instance, and it stores the application context rather than the
 * activity passed in.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The app's notifications helper, made once per process with the application context.
 */
public class NotificationsUtils {
	private static NotificationsUtils sInstance;

	private final Context mContext;

	private NotificationsUtils(Context context) {
		mContext = context;
	}

	public static synchronized NotificationsUtils getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new NotificationsUtils(activity.getApplicationContext());
		}
		return sInstance;
	}
}
