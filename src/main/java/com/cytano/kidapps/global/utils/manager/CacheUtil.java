package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.widget.ProgressBar;

/** SKELETON */
public class CacheUtil {
	public static CacheUtil getInstance() {
		return new CacheUtil();
	}

	public boolean init(Activity activity) {
		return true;
	}

	public void increaseProgressBar(ProgressBar progressBar) {
	}

	public void clearMemCache() {
	}

	public static void clear() {
	}

	public int getImageCount() {
		return 0;
	}

	public boolean saveCurrentCacheSize(Activity activity) {
		return true;
	}

	public void terminalAlertMsg(Activity activity) {
	}

	public static void setImageToMemCache(int resId) {
	}

	public static void setImageToMemCache(int resId, String sizeName) {
	}
}
