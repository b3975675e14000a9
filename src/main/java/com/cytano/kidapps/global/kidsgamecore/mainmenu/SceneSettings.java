package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.Activity;

/** SKELETON */
public class SceneSettings {
	public static float getBoxPositionRatio(Activity activity) {
		return 1f;
	}
}
