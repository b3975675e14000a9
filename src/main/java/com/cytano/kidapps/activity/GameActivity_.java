/*
 * Game screen that gives the superclass a BaseActivity base pointing back to SliderMenuActivity_,
 * set before the superclass onCreate and again on resume if it is missing.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.game.GameActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;

/**
 * Game screen of the app. Its base leads back to SliderMenuActivity_, the level slider.
 */
public class GameActivity_ extends GameActivity {
	private IBaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the superclass starts with the base in place.
		base = new BaseActivity(this, SliderMenuActivity_.class);
		setBase(base);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Rebuilds the base with the same slider target when the field is null, so super.onResume
		// always runs with a base set.
		if (base == null) {
			base = new BaseActivity(this, SliderMenuActivity_.class);
			setBase(base);
		}
		super.onResume();
	}
}
