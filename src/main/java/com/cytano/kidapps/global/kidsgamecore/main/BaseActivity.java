/*
 * Base screen that creates a SoundsManager in onCreate, starts the background music on each resume
 * and stops it on pause unless mKeepMusic was set in between. onBackPressed calls
 * nonStopPlayingBackGround first when a screen lies below this one. It also offers resource lookup
 * by name, the banner, a disk-cache step for the splash, and freeing of image drawables.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.admob.AdvHelperSingletone;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;

/**
 * Base of the app's screens: resource ids by name, the banner, freeing of images, and the
 * background music, which goes on while the player moves between the app's own screens and stops
 * when the app leaves the screen.
 */
public class BaseActivity extends PurchaseActivity {
	private SoundsManager mSoundsManager;
	/**
	 * Only stopPlayingBackGround sets it and nothing here clears it, so once stopped the music
	 * stays off for the rest of this screen's life.
	 */
	private boolean mMusicOff;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSoundsManager = new SoundsManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on each resume so that a keep request does not outlast one leave; the next pause
		// stops the music unless it is set again.
		mKeepMusic = false;
		if (!mMusicOff) {
			mSoundsManager.playBackGround();
		}
		getAdMobHelper().onResume(this);
	}

	@Override
	protected void onPause() {
		if (!mKeepMusic) {
			mSoundsManager.stopPlayingBackGround();
		}
		super.onPause();
	}

	/**
	 * Back leads to the screen below, unless this one is the first of the task and back leaves
	 * the app.
	 */
	@Override
	public void onBackPressed() {
		// At the task root back closes the app, so the music is left to stop in onPause.
		if (!isTaskRoot()) {
			nonStopPlayingBackGround();
		}
		super.onBackPressed();
	}

	/**
	 * Writes a drawable, scaled to size, to the disk cache: one step of the splash's progress.
	 */
	protected static void cacheImage(Activity activity, ProgressBar progressBar, String rName, Point size) {
		BitmapHelper.addImageToDiskCache(activity, SettingsHelper.getId(rName, activity), size,
				Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}

	public int getId(String rName) {
		return SettingsHelper.getId(rName, this);
	}

	/**
	 * Frees the pictures of the container's ImageViews; on a low-memory device the views go too.
	 */
	public void destroyAllImages(int containerId, boolean isLowMemory) {
		// The id must belong to the current layout, since the view it finds is passed on as a
		// ViewGroup.
		freeImages((ViewGroup) findViewById(containerId), isLowMemory);
	}

	public void setAdditionalElements(float ratio) {
		mBase.setAdditioanlElement(this, ratio);
	}

	/**
	 * The banner, in a free app whose ads are not bought off.
	 */
	public void addAdMob(int containerId) {
		// Needs both a free build and no bought removal of the banner; the banner is scaled by the
		// main-screen ratio.
		if (ConfigurationAPP.IS_FREE_APP() && !getPurchaseHelper().isBlockBaner()) {
			AdvHelperSingletone.getInstance(this).add((RelativeLayout) findViewById(containerId),
					MainScreenActivity.getRatio(this));
		}
	}

	/**
	 * Stops the music and keeps it off on this screen.
	 */
	public void stopPlayingBackGround() {
		mMusicOff = true;
		mSoundsManager.stopPlayingBackGround();
	}

	/**
	 * Whether the screen's pictures are shown: freeing them on a low-memory pause means drawing
	 * again.
	 */
	public boolean isCreated() {
		// Looks only at the direct children of secondMenuContainer and returns true at the first
		// ImageView still holding a drawable; an empty container gives false.
		ViewGroup container = (ViewGroup) findViewById(getId("R.id.secondMenuContainer"));
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
				return true;
			}
		}
		return false;
	}

	public void recyclingImageView(View view) {
		((ImageView) view).setImageDrawable(null);
	}
}
