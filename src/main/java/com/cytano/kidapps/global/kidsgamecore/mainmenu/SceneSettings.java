/*
 * Computes the one scale factor shared by the settings scene's boxes image, boxes and words. It
 * divides a share of the screen height by the decoded height of the boxes drawable.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

/**
 * The scale of the main menu's settings scene.
 */
public class SceneSettings {
	/**
	 * The boxes image fills the space for the boxes, screen height / 2.2 (218 px at 480 px); the
	 * boxes' positions and sizes are scaled with it.
	 */
	public static float getBoxPositionRatio(Activity activity) {
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(),
				SettingsHelper.getId("R.drawable.boxes", activity));
		// Float throughout because of 2.2f: a 480 px screen and a 436 px tall image give 218.18 /
		// 436, about 0.5.
		return BitmapHelper.getScreenSize(activity).y / 2.2f / realSize.outHeight;
	}
}
