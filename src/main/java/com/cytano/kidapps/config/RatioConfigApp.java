/*
 * Sets three screen ratios: 1 for the main screen, and .4 and .8 for the voice recorder icon and
 * button screens. It then saves them through the given activity.
 */
package com.cytano.kidapps.config;

import android.app.Activity;

import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;

public class RatioConfigApp {

	public RatioConfigApp(Activity context)
	{
		ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.MAIN_SCREEN, 1f);
		ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN, .4f);//using for voice recorder screen, icons must fit the screen 
		ConfigurationDiffRatio.setDiff(ConfigurationDiffRatio.VOICE_RECORDER_BUTTONS_SCREEN, .8f);
		
		ConfigurationDiffRatio.save(context);
	}
}
