package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.app.Activity;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;

/** SKELETON */
public class SecondMenuScreenActivity extends BaseActivity {
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
	}

	public static void setImageToMemory(ProgressBar progressBar, Activity activity) {
	}
}
