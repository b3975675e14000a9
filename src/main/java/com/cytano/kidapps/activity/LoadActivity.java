/*
 * Runs the app's setup before the shared splash screen starts. onCreate builds the base helper
 * that links the splash to MainScreenActivity_. It then computes and saves the global,
 * dialog-settings, alert-dialog and box-menu layouts, and only after that calls super.onCreate.
 * onResume builds a new base only if none exists.
 */
package com.cytano.kidapps.activity;

import android.os.Bundle;

import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.config.BoxMenuConfigApp;
import com.cytano.kidapps.config.DialogAlertConfigApp;
import com.cytano.kidapps.config.DialogSettingsConfigApp;
import com.cytano.kidapps.config.GlobalConfigAPP;
import com.cytano.kidapps.config.NamesConfig;
import com.cytano.kidapps.config.RatioConfigApp;
import com.cytano.kidapps.global.kidsgamecore.main.SplashActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;

public class LoadActivity extends SplashActivity {
	private GlobalConfigAPP mConfig = new GlobalConfigAPP();
	private IBaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The three-argument form gives the fresh PurchaseActivity this Activity, and that step
		// happens before any configs are built.
		base = new BaseActivity(new PurchaseActivity(), MainScreenActivity_.class, this);
		new RatioConfigApp(this);
		setBase(base);
		mConfig.save(this);
		
		DialogSettingsConfigApp dialogConfig = new DialogSettingsConfigApp(MainScreenActivity.getRatio(this), this);
		dialogConfig.save();

		// The alert config reads ConfigurationAPP.getDialogSettings() in its constructor, so it
		// runs after the settings config has saved its own values.
		DialogAlertConfigApp dialogAlert = new DialogAlertConfigApp(MainScreenActivity.getRatio(this), this);
		dialogAlert.save();
		
		BoxMenuConfigApp boxMenuApp = new BoxMenuConfigApp(this);
		boxMenuApp.save();
		
		new NamesConfig(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		if (base == null) {
			base = new BaseActivity(new PurchaseActivity(), MainScreenActivity_.class, this);
			setBase(base);
		}
		super.onResume();
	}

}
