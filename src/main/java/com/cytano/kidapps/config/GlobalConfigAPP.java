package com.cytano.kidapps.config;

import android.content.Context;

import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;

/**
 * Builds the app configuration in code; every field is set in the constructor.
 */
public class GlobalConfigAPP {
	private ConfigurationAppObject config = new ConfigurationAppObject();
	public GlobalConfigAPP()
	{
		 config.NEED_CLEAR_CACHE = false; //delete all files from cache
		 config.IS_DEBUG = false; //using for output log information
		 config.INTERNAL_VERSION = 13; //code version
		 config.IS_FREE_APP = true; //2 versions free and paid
		 config.LICENCE_KEY = "YOUR_LICENCE_KEY"; // for checking purchase
		 config.AD_MOB_KEY = "YOUR_ADMOB_BANNER_ID";
		 config.AD_MOB_INTERSECTION_KEY = "YOUR_ADMOB_INTERSTITIAL_ID";
		 config.FLURY_KEY = "YOUR_FLURRY_KEY";
		 config.TYPE_GAME = 1;
		 
		 this.config.AD_AMAZON_KEY = "YOUR_AMAZON_AD_KEY";
		 this.config.MOB_FOX_ID ="YOUR_MOBFOX_ID";
    	 this.config.IS_SHOW_FREE_ICON = false; //to show gray/colored buttons
    	 this.config.IS_HAVE_RECORDER = true; //with voice recorder or not
    	 this.config.IS_MIRROR_ON_RANDOM_IMAGE = true; //if having voice recorder, flip or not to flip random picture in games.
    	 this.config.IS_AMAZON = false; //false for android market, true for kindle market
    	 this.config.IS_HIDE_TITLE = true;
    	 this.config.SUB_SPLASH = true;
    	 
	
		// The new instance is discarded, so this call matters only for its side effect. All fields
		// are set above it.
		new ConfigurationAPP(config);
	}
	
	/**
	 * Returns the same object this instance holds, so changes made through it show up in a later
	 * save.
	 */
	public ConfigurationAppObject getConfig() {
		return this.config;
	}
	public void save(Context context)
	{
		ConfigurationAPP.saveObject(context, this.config);
	}

}
