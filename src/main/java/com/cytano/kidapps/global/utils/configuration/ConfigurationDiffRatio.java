/*
 * Keeps the factors in one static map from screen name to Float. getDiff falls back to 1, so a
 * screen with no factor is not scaled, and save and restore handle the map whole.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.app.Activity;
import android.content.Context;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * One extra scale factor per screen, multiplied into that screen's ratio. RatioConfigApp sets
 * them; save() persists them.
 */
public class ConfigurationDiffRatio {
	public static final String MAIN_SCREEN = "MAIN_SCREEN";
	public static final String VOICE_RECORDER_ICONS_SCREEN = "VOICE_RECORDER_ICONS_SCREEN";
	public static final String VOICE_RECORDER_BUTTONS_SCREEN = "VOICE_RECORDER_BUTTONS_SCREEN";
	public static final String SLIDER_MENU_SCREEN = "SLIDER_MENU_SCREEN";
	public static final String SLIDER_SMALL_MENU_SCREEN = "SLIDER_SMALL_MENU_SCREEN";

	private static final String KEY = "CONFIGURATION_DIFF_RATIO";

	private static HashMap<String, Float> sDiffs = new HashMap<String, Float>();

	public static void setDiff(String screen, float diff) {
		sDiffs.put(screen, diff);
	}

	/**
	 * 1 for a screen whose factor was never set.
	 */
	public static float getDiff(String screen, Activity activity) {
		Float diff = sDiffs.get(screen);
		// A MAIN_SCREEN diff of 1.2 multiplies that screen's ratio by 1.2.
		return diff == null ? 1f : diff;
	}

	public static void save(Activity activity) {
		SettingsHelper.saveObject(KEY, sDiffs, activity, false);
	}

	@SuppressWarnings("unchecked")
	static void restore(Context context) {
		if (sDiffs.isEmpty()) {
			// The TypeToken carries the generic type, so Gson builds the map with Float values.
			// This runs only while the map is empty.
			HashMap<String, Float> saved = (HashMap<String, Float>) SettingsHelper.getObject(KEY,
					new TypeToken<HashMap<String, Float>>() {
					}.getType(), context, false);
			if (saved != null) {
				sDiffs = saved;
			}
		}
	}
}
