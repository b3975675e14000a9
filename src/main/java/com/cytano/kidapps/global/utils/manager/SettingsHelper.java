/*
 * Resource lookups go through Resources.getIdentifier by name, so the same library code finds ids
 * in whichever app package runs it. Plain settings live in the default preferences. saveObject and
 * getObject write Gson JSON either to the default file or to a second private file, chosen by
 * isShared; a key written to one file is not seen in the other.
 */
package com.cytano.kidapps.global.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Resource ids by name, the app's settings and saved objects (as JSON) in SharedPreferences, and
 * the reload of the saved configuration.
 */
public class SettingsHelper {
	// The second preferences file, for the objects saved with isShared.
	private static final String SHARED_PREFERENCES = "shared_settings";
	private static final Gson sGson = new Gson();

	/**
	 * rName is "R.type.name", e.g. "R.drawable.close_btn"; 0 when there is no such resource.
	 */
	public static int getId(String rName, Context context) {
		// "R.drawable.close_btn" splits into R, drawable and close_btn, so parts[1] is the type
		// and parts[2] the name; a name with fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = rName.split("\\.");
		return getId(parts[2], parts[1], context);
	}

	public static int getId(String name, String type, Context context) {
		// getIdentifier returns 0 when the package has no such resource.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static boolean isExistId(String rName, Context context) {
		return getId(rName, context) != 0;
	}

	/**
	 * The setting that a settings dialog button switches, or null for a button without one.
	 */
	public static String getSettingNameById(int viewId, Context context) {
		// Each id is looked up by name on every call.
		if (viewId == getId("R.id.music_on", context)) {
			return "music_setting";
		}
		if (viewId == getId("R.id.sound_on", context)) {
			return "sound_setting";
		}
		if (viewId == getId("R.id.mic_on", context)) {
			return "mic_setting";
		}
		return null;
	}

	private static SharedPreferences getPreferences(Context context, boolean isShared) {
		return isShared ? context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
				: PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Boolean getBoolean(String key, boolean defValue, Context context) {
		return getPreferences(context, false).getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value, Context context) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read right after the save sees the new value.
		getPreferences(context, false).edit().putBoolean(key, value).apply();
	}

	/**
	 * The object saved under key, read as type; null when nothing was saved.
	 */
	public static Object getObject(String key, Type type, Context context, boolean isShared) {
		String json = getPreferences(context, isShared).getString(key, null);
		// The caller casts the result to the type it asked for; JSON that does not fit the type
		// makes Gson throw.
		return json == null ? null : sGson.fromJson(json, type);
	}

	public static void saveObject(String key, Object object, Context context, boolean isShared) {
		// The whole object is replaced on each save; nothing is merged with what was stored
		// before.
		getPreferences(context, isShared).edit().putString(key, sGson.toJson(object)).apply();
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * Gives a screen that Android started on its own the configuration LoadActivity saved.
	 */
	public static void initConfig(Activity activity) {
		ConfigurationAPP.restore(activity);
	}
}
