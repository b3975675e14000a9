package com.cytano.kidapps.global.utils.configuration;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.HashMap;

/** SKELETON */
public class ConfigurationDialogsObject {
	public Rect ALERT_TEXT_POSITION;
	public HashMap<String, Point> ALERT_POSITIONS;
	public int SIZE_TEXT;
	public HashMap<String, Point> SETTINGS_POSITIONS;
}
