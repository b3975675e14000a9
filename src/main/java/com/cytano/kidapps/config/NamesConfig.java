/*
 * Registers the template name "o" for both the character-voice sound and the character-voice
 * picture entries, then saves them through the given activity.
 */
package com.cytano.kidapps.config;

import android.app.Activity;

import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;

public class NamesConfig {

	public NamesConfig(Activity context) {
		ConfigurationNamesObject.setSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE,"o");
		ConfigurationNamesObject.setSoundTemplateName(ConfigurationNamesObject.PICTURE_CHAR_VOICE,"o");
		ConfigurationNamesObject.save(context);
		
	}

}
