/*
 * The contract for a screen given its IBaseActivity through setBase and its Activity through
 * setActivity. It hands out the purchase helper, purchase dialog and ad helper.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;

/**
 * A screen that can sell: it holds the base with the purchase helper, ad helper and purchase
 * dialog.
 */
public interface IPurchaseActivity {
	Activity getActivity();

	void setActivity(Activity activity);

	void setBase(IBaseActivity base);

	IPurchaseHelper getPurchaseHelper();

	IPurchaseDialog getPurchaseDialog();

	IAdvHelper getAdHelper();
}
