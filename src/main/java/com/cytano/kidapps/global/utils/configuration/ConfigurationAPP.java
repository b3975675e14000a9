package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;

/** SKELETON */
public class ConfigurationAPP {
	public ConfigurationAPP(ConfigurationAppObject config) {
	}

	public static void saveObject(Context context, ConfigurationAppObject config) {
	}

	public static ConfigurationDialogsObject getDialogSettings() {
		return null;
	}

	public static void setDialogSettings(ConfigurationDialogsObject settings) {
	}

	public static boolean IS_FREE_APP() { return true; }
	public static boolean IS_CHINA_MODE() { return false; }
	public static boolean IS_AMAZON() { return false; }
	public static boolean IS_DEBUG() { return false; }
	public static boolean IS_G_ANALYTICS() { return false; }
	public static boolean IS_HAVE_RECORDER() { return true; }
	public static boolean IS_FREE_RECORDER() { return false; }
	public static boolean SUB_SPLASH() { return true; }
	public static String AD_MOB_KEY() { return ""; }
	public static String AD_MOB_INTERSECTION_KEY() { return ""; }
	public static String FLURY_KEY() { return ""; }
	public static String LICENCE_KEY() { return ""; }
	public static String CHINA_APPS() { return ""; }
	public static String CHINA_REF_TO_APP() { return ""; }
}
