package com.cytano.kidapps.global.utils;

/** SKELETON */
public class LogUtils {
	public static void LOGD(String tag, String message) {
	}

	public static void LOGI(String tag, String message) {
	}

	public static void LOGE(String tag, String message, Throwable cause) {
	}
}
