/*
 * Keeps the app configuration and the dialog settings in static fields, so every caller in the
 * process reads the same objects. saveObject and setDialogSettings write through SettingsHelper
 * under fixed keys. restore reads back only the fields that are still null, then asks the
 * box-menu, ratio and names configurations to do the same. The getters read sConfig directly and
 * guard against null.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.content.Context;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

/**
 * The process's app configuration (the ConfigurationAppObject that GlobalConfigAPP builds) and
 * the dialog settings. Both are saved, so that a screen Android starts on its own in a new process
 * reads the same configuration back through restore (SettingsHelper.initConfig).
 */
public class ConfigurationAPP {
	private static final String CONFIG_KEY = "CONFIGURATION_APP";
	private static final String DIALOGS_KEY = "CONFIGURATION_DIALOGS";

	/**
	 * Null until the constructor, saveObject or restore sets it.
	 */
	private static ConfigurationAppObject sConfig;
	private static ConfigurationDialogsObject sDialogSettings;
	// The application context that setDialogSettings saves through.
	private static Context sContext;

	/**
	 * Makes config the process's configuration.
	 */
	public ConfigurationAPP(ConfigurationAppObject config) {
		// Sets the configuration without saving it, so only saveObject makes it readable by
		// restore in a later process.
		sConfig = config;
	}

	public static void saveObject(Context context, ConfigurationAppObject config) {
		// The application context is kept rather than the one passed in, so the static field holds
		// no activity.
		sContext = context.getApplicationContext();
		sConfig = config;
		SettingsHelper.saveObject(CONFIG_KEY, config, sContext, false);
	}

	/**
	 * Fills whatever configuration this process does not hold yet from what was saved; what it
	 * holds is kept.
	 */
	public static void restore(Context context) {
		sContext = context.getApplicationContext();
		if (sConfig == null) {
			sConfig = (ConfigurationAppObject) SettingsHelper.getObject(CONFIG_KEY,
					ConfigurationAppObject.class, sContext, false);
		}
		if (sDialogSettings == null) {
			sDialogSettings = (ConfigurationDialogsObject) SettingsHelper.getObject(DIALOGS_KEY,
					ConfigurationDialogsObject.class, sContext, false);
		}
		// Each of these restores too, and only while its own data is empty.
		ConfigurationBoxMenuObject.restore(sContext);
		ConfigurationDiffRatio.restore(sContext);
		ConfigurationNamesObject.restore(sContext);
	}

	/**
	 * Null until a dialog config or restore sets it.
	 */
	public static ConfigurationDialogsObject getDialogSettings() {
		return sDialogSettings;
	}

	public static void setDialogSettings(ConfigurationDialogsObject settings) {
		sDialogSettings = settings;
		// Saves through sContext, so saveObject or restore must have run in this process before
		// this is called.
		SettingsHelper.saveObject(DIALOGS_KEY, settings, sContext, false);
	}

	// While the process holds no configuration, each getter gives Java's default.
	public static boolean IS_FREE_APP() {
		return sConfig != null && sConfig.IS_FREE_APP;
	}

	public static boolean IS_CHINA_MODE() {
		return sConfig != null && sConfig.IS_CHINA_MODE;
	}

	public static boolean IS_AMAZON() {
		return sConfig != null && sConfig.IS_AMAZON;
	}

	public static boolean IS_DEBUG() {
		return sConfig != null && sConfig.IS_DEBUG;
	}

	public static boolean IS_G_ANALYTICS() {
		return sConfig != null && sConfig.IS_G_ANALYTICS;
	}

	public static boolean IS_HAVE_RECORDER() {
		return sConfig != null && sConfig.IS_HAVE_RECORDER;
	}

	public static boolean IS_FREE_RECORDER() {
		return sConfig != null && sConfig.IS_FREE_RECORDER;
	}

	public static boolean SUB_SPLASH() {
		return sConfig != null && sConfig.SUB_SPLASH;
	}

	public static String AD_MOB_KEY() {
		return sConfig == null ? null : sConfig.AD_MOB_KEY;
	}

	public static String AD_MOB_INTERSECTION_KEY() {
		return sConfig == null ? null : sConfig.AD_MOB_INTERSECTION_KEY;
	}

	public static String FLURY_KEY() {
		return sConfig == null ? null : sConfig.FLURY_KEY;
	}

	public static String LICENCE_KEY() {
		return sConfig == null ? null : sConfig.LICENCE_KEY;
	}

	public static String CHINA_APPS() {
		return sConfig == null ? null : sConfig.CHINA_APPS;
	}

	public static String CHINA_REF_TO_APP() {
		return sConfig == null ? null : sConfig.CHINA_REF_TO_APP;
	}
}
