package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** SKELETON */
public class AlertMessageDialog extends Dialog {
	public static float mDiff = 3f;

	/**
	 * isTrash: the trash button deletes every voice recording; without it the dialog only tells
	 * the text and its back button closes it.
	 */
	public AlertMessageDialog(Activity activity, int theme, String text, boolean isTrash) {
		super(activity, theme);
	}

	public static float getRatioForBackButton(Activity activity) {
		return 1f;
	}

	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
	}
}
