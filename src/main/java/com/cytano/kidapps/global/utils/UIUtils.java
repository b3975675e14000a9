/*
 * Compares the running SDK level with Honeycomb (API 11) and KitKat (API 19); each check is true
 * on that level or any newer one.
 */
package com.cytano.kidapps.global.utils;

import android.os.Build;

/**
 * Checks of the Android version the device runs.
 */
public class UIUtils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
