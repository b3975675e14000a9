package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.Activity;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;

/** SKELETON */
public class MainScreenActivity extends BaseActivity {
	public LibraryOutsideFunctions mLibraryOutsideFunctions = new LibraryOutsideFunctions();

	public static float getRatio(Activity activity) {
		return 1f;
	}

	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
	}

	public void showSettingScene() {
	}

	public void showBubble() {
	}

	public void showMainScene() {
	}
}
