package com.cytano.kidapps.global.utils.configuration;

import android.app.Activity;

/** SKELETON */
public class ConfigurationDiffRatio {
	public static final String MAIN_SCREEN = "MAIN_SCREEN";
	public static final String VOICE_RECORDER_ICONS_SCREEN = "VOICE_RECORDER_ICONS_SCREEN";
	public static final String VOICE_RECORDER_BUTTONS_SCREEN = "VOICE_RECORDER_BUTTONS_SCREEN";
	public static final String SLIDER_MENU_SCREEN = "SLIDER_MENU_SCREEN";
	public static final String SLIDER_SMALL_MENU_SCREEN = "SLIDER_SMALL_MENU_SCREEN";

	public static void setDiff(String screen, float diff) {
	}

	public static float getDiff(String screen, Activity activity) {
		return 1f;
	}

	public static void save(Activity activity) {
	}
}
