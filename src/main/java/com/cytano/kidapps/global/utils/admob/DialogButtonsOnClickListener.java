/*
 * Handles clicks on the banner's close button. A view tagged BTN_CLOSE calls
 * AdvHelper.showNewInterstitialAds, which shows an interstitial or the purchase dialog.
 */
package com.cytano.kidapps.global.utils.admob;

import android.app.Activity;
import android.view.View;

import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;

public class DialogButtonsOnClickListener implements View.OnClickListener {

	public static final String BTN_CLOSE = "BTN_CLOSE";

	private IPurchaseActivity activity;

	public DialogButtonsOnClickListener(IPurchaseActivity activit) {
		this.activity = activit;
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();

		if (!tag.isEmpty()) {
			if (tag.equalsIgnoreCase(BTN_CLOSE)) {
				// The stored object must be both an IPurchaseActivity and an Activity; the click
				// handler expects the tag to be a non-null String.
				AdvHelper.showNewInterstitialAds(activity.getAdHelper(), (Activity)activity);
			}
		}
	}

}
