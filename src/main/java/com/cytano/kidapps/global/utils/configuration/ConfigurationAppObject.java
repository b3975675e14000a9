/*
 * A plain holder of public fields with no behaviour. ConfigurationAPP keeps one instance and
 * answers its flag and key getters from it, and SettingsHelper writes and reads it whole under one
 * key. Any field left unset reads false, 0 or null.
 */
package com.cytano.kidapps.global.utils.configuration;

/**
 * The app's configuration as GlobalConfigAPP sets it; saved as JSON. The China, analytics and
 * free-recorder fields are set by nothing in this app, so they keep Java's default.
 */
public class ConfigurationAppObject {
	public boolean NEED_CLEAR_CACHE;
	public boolean IS_DEBUG;
	public int INTERNAL_VERSION;
	public boolean IS_FREE_APP;
	public String LICENCE_KEY;
	public String AD_MOB_KEY;
	public String AD_MOB_INTERSECTION_KEY;
	public String FLURY_KEY;
	public int TYPE_GAME;
	public String AD_AMAZON_KEY;
	public String MOB_FOX_ID;
	public boolean IS_SHOW_FREE_ICON;
	public boolean IS_HAVE_RECORDER;
	public boolean IS_MIRROR_ON_RANDOM_IMAGE;
	public boolean IS_AMAZON;
	public boolean IS_HIDE_TITLE;
	public boolean SUB_SPLASH;
	public boolean IS_CHINA_MODE;
	public boolean IS_G_ANALYTICS;
	public boolean IS_FREE_RECORDER;
	public String CHINA_APPS;
	public String CHINA_REF_TO_APP;
}
