package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.widget.ProgressBar;

/** SKELETON */
public class SoundsManager {
	public SoundsManager(Context context) {
	}

	public void playBackGround() {
	}

	public void stopPlayingBackGround() {
	}

	public void loadMainSounds(ProgressBar progressBar) {
	}
}
