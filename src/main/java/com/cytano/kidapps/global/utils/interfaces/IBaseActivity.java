/*
 * The contract through which a screen reaches the purchase, ad and dialog helpers, learns which
 * class to start next, and adds extra elements at a ratio.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;

/**
 * What every screen is handed by the app: its helpers and the class of the screen to open next.
 */
public interface IBaseActivity {
	IPurchaseHelper getPurchaseHelper();

	IAdvHelper getAdvHelper();

	IPurchaseDialog getPurchaseDialog();

	Class<?> getNextActivity();

	void setAdditioanlElement(Activity activity, float ratio);
}
