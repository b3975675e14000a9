package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Type;

/** SKELETON */
public class SettingsHelper {
	public static int getId(String rName, Context context) {
		return 0;
	}

	public static int getId(String name, String type, Context context) {
		return 0;
	}

	public static boolean isExistId(String rName, Context context) {
		return false;
	}

	public static String getSettingNameById(int viewId, Context context) {
		return null;
	}

	public static Boolean getBoolean(String key, boolean defValue, Context context) {
		return defValue;
	}

	public static void saveBoolean(String key, boolean value, Context context) {
	}

	public static Object getObject(String key, Type type, Context context, boolean isShared) {
		return null;
	}

	public static void saveObject(String key, Object object, Context context, boolean isShared) {
	}

	public static String getString(Context context, int resId) {
		return "";
	}

	public static void initConfig(Activity activity) {
	}
}
