/*
 * Binds the small slider menu to a base helper whose next screen is SliderMenuActivity_, and does
 * this before the parent's onCreate. onResume recreates the helper only when base is null.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;

public class SmallSliderMenuActivity_ extends SmallSliderMenuActivity  {
	private IBaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		base = new BaseActivity(this, SliderMenuActivity_.class);
		setBase(base);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (base == null) {
			base = new BaseActivity(this, SliderMenuActivity_.class);
			setBase(base);
		}
		super.onResume();
	}
}
