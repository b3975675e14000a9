package com.cytano.kidapps.global.utils;

/** SKELETON */
public class UIUtils {
	public static boolean hasHoneycomb() {
		return true;
	}

	public static boolean hasKitKat() {
		return true;
	}
}
