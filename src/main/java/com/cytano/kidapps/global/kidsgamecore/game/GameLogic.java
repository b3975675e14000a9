package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.widget.ProgressBar;

/** SKELETON */
public class GameLogic {
	public static final int LVLS_TO_SHOW = 3;
	public int passedLvls = 0;

	public GameLogic(GameActivity activity, int type, int level, int topOffset) {
	}

	public void setSceneElements() {
	}

	public void clear() {
	}

	public void statisticLevel(String event, int type, int level) {
	}

	public static void setImageToCache(Activity activity, ProgressBar progressBar, int firstLevel, int count) {
	}
}
