/*
 * Wraps android.util.Log. LOGD and LOGI write nothing unless ConfigurationAPP.IS_DEBUG is true,
 * which it is not while no configuration is loaded; LOGE always writes.
 */
package com.cytano.kidapps.global.utils;

import android.util.Log;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;

/**
 * The app's log: debug and info lines only in a debug configuration, errors always.
 */
public class LogUtils {
	public static void LOGD(String tag, String message) {
		if (ConfigurationAPP.IS_DEBUG()) {
			Log.d(tag, message);
		}
	}

	public static void LOGI(String tag, String message) {
		if (ConfigurationAPP.IS_DEBUG()) {
			Log.i(tag, message);
		}
	}

	/**
	 * cause may be null.
	 */
	public static void LOGE(String tag, String message, Throwable cause) {
		Log.e(tag, message, cause);
	}
}
