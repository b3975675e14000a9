/*
 * Keeps template names in one static map under whatever key the caller gives, such as
 * SOUND_CHAR_VOICE or PICTURE_CHAR_VOICE. save stores the map whole and restore reads it back.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.app.Activity;
import android.content.Context;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Template names of the pictures and their sounds: picture n is the drawable template + n and its
 * sound the raw template + n. NamesConfig sets them; save() persists them.
 */
public class ConfigurationNamesObject {
	public static final String SOUND_CHAR_VOICE = "SOUND_CHAR_VOICE";
	public static final String PICTURE_CHAR_VOICE = "PICTURE_CHAR_VOICE";

	private static final String KEY = "CONFIGURATION_NAMES";

	private static HashMap<String, String> sNames = new HashMap<String, String>();

	public static void setSoundTemplateName(String key, String template) {
		sNames.put(key, template);
	}

	public static String getSoundTemplateName(String key) {
		// Null for a key that was never set or restored.
		return sNames.get(key);
	}

	public static void save(Activity activity) {
		SettingsHelper.saveObject(KEY, sNames, activity, false);
	}

	@SuppressWarnings("unchecked")
	static void restore(Context context) {
		if (sNames.isEmpty()) {
			// The TypeToken keeps the String value type through Gson. A process that already set
			// names keeps them and ignores the saved map.
			HashMap<String, String> saved = (HashMap<String, String>) SettingsHelper.getObject(KEY,
					new TypeToken<HashMap<String, String>>() {
					}.getType(), context, false);
			if (saved != null) {
				sNames = saved;
			}
		}
	}
}
