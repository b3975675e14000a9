/*
 * Binds the second menu to a base helper whose next screen is SmallSliderMenuActivity_, and does
 * this before the parent's onCreate. onResume makes a new one only when base is null, so a helper
 * that already exists is reused.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;

public class SecondMenuScreenActivity_ extends SecondMenuScreenActivity {
	private IBaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		base = new BaseActivity(this, SmallSliderMenuActivity_.class);
		setBase(base);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (base == null) {
			base = new BaseActivity(this, SmallSliderMenuActivity_.class);
			setBase(base);
		}
		super.onResume();
	}

}
