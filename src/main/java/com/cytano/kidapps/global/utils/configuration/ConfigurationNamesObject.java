package com.cytano.kidapps.global.utils.configuration;

import android.app.Activity;

/** SKELETON */
public class ConfigurationNamesObject {
	public static final String SOUND_CHAR_VOICE = "SOUND_CHAR_VOICE";
	public static final String PICTURE_CHAR_VOICE = "PICTURE_CHAR_VOICE";

	public static void setSoundTemplateName(String key, String template) {
	}

	public static String getSoundTemplateName(String key) {
		return "o";
	}

	public static void save(Activity activity) {
	}
}
