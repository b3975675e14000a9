/*
 * Public fields only, saved and restored whole through ConfigurationAPP. A field never written
 * stays null, or 0 for SIZE_TEXT.
 */
package com.cytano.kidapps.global.utils.configuration;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.HashMap;

/**
 * Scaled layout of the alert and settings dialogs, written by the dialog configs and kept by
 * ConfigurationAPP. The position maps are keyed by "R.drawable.x" / "R.id.x" names.
 */
public class ConfigurationDialogsObject {
	public Rect ALERT_TEXT_POSITION;
	public HashMap<String, Point> ALERT_POSITIONS;
	public int SIZE_TEXT;
	public HashMap<String, Point> SETTINGS_POSITIONS;
}
