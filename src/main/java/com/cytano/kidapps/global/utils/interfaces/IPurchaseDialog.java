/*
 * A purchase dialog that shows itself and writes its images to the disk cache.
 */
package com.cytano.kidapps.global.utils.interfaces;

import android.app.Activity;
import android.widget.ProgressBar;

public interface IPurchaseDialog {
	void show();

	void setImageToCache(Activity activity, ProgressBar progressBar);
}
