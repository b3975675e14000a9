package com.cytano.kidapps.global.utils.purchases.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;

/** SKELETON */
public class PurchaseDialog extends Dialog implements IPurchaseDialog {
	public PurchaseDialog(IPurchaseActivity activity, int theme) {
		super(activity.getActivity(), theme);
	}

	@Override
	public void setImageToCache(Activity activity, ProgressBar progressBar) {
	}
}
