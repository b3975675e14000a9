package com.cytano.kidapps.global.kidsgamecore.main;

import android.view.View;

import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;

/** SKELETON */
public class BaseActivity extends PurchaseActivity {
	public int getId(String rName) {
		return 0;
	}

	public void destroyAllImages(int containerId, boolean isLowMemory) {
	}

	public void setAdditionalElements(float ratio) {
	}

	public void addAdMob(int containerId) {
	}

	public void stopPlayingBackGround() {
	}

	public boolean isCreated() {
		return true;
	}

	public void recyclingImageView(View view) {
	}
}
