package com.cytano.kidapps.global.utils;

import android.app.Activity;

/** SKELETON */
public class NotificationsUtils {
	public static NotificationsUtils getInstance(Activity activity) {
		return null;
	}
}
