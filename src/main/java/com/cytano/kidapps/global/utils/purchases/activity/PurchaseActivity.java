/*
 * Every purchase call is forwarded to mBase, so setBase must run before onCreate reaches
 * getPurchaseHelper, which means before super.onCreate in a subclass. setActivity changes what
 * getActivity returns and what setBase hands to the purchase helper, so it must come before
 * setBase. The static low-memory test and freeImages let screens decide how many pictures to load
 * and release them again.
 */
package com.cytano.kidapps.global.utils.purchases.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;

/**
 * An activity that can sell: it holds the base that the app's screens hand it and answers for its
 * purchase helper, ad helper, purchase dialog and next screen. Made with new (LoadActivity), it
 * stands for the activity given to setActivity.
 */
public class PurchaseActivity extends Activity implements IPurchaseActivity {
	/**
	 * Heaps of this size or less hold too few full-screen bitmaps to keep a whole menu loaded.
	 */
	private static final long LOW_MEMORY_HEAP = 32L * 1024 * 1024;

	protected IBaseActivity mBase;
	/**
	 * Set by nonStopPlayingBackGround before a move to another of the app's screens, so the
	 * background music goes on there.
	 */
	protected boolean mKeepMusic;
	private Activity mActivity;

	public static boolean isLowMemoryDevice() {
		// 32 MiB is 33,554,432 bytes; a heap of exactly that size also counts as low.
		return Runtime.getRuntime().maxMemory() <= LOW_MEMORY_HEAP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved inventory is enough on a screen; the splash has listed the store's.
		getPurchaseHelper().onCreate(this, null, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// true means the billing helper did not handle the result.
		if (getPurchaseHelper().onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getPurchaseHelper().OnDestroy();
	}

	@Override
	public Activity getActivity() {
		// Falls back to this activity when setActivity was never called or was given null.
		return mActivity != null ? mActivity : this;
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setBase(IBaseActivity base) {
		mBase = base;
		// The purchase helper reads the saved inventory through this activity.
		base.getPurchaseHelper().setActivity(getActivity());
	}

	@Override
	public IPurchaseHelper getPurchaseHelper() {
		// mBase is used directly, so a call before setBase throws NullPointerException.
		return mBase.getPurchaseHelper();
	}

	@Override
	public IPurchaseDialog getPurchaseDialog() {
		return mBase.getPurchaseDialog();
	}

	public IAdvHelper getAdMobHelper() {
		return mBase.getAdvHelper();
	}

	@Override
	public IAdvHelper getAdHelper() {
		// Both ad getters reach the same helper of the base.
		return getAdMobHelper();
	}

	public Class<?> getNextActivity() {
		return mBase.getNextActivity();
	}

	public void nonStopPlayingBackGround() {
		// Only raises the flag; nothing here lowers it again.
		mKeepMusic = true;
	}

	/**
	 * Frees the pictures of the ImageViews in the given container of the activity.
	 */
	public void destroyAllImages(int containerId, Activity activity) {
		// remove is false, so the ImageViews stay in the layout without a picture; only direct
		// children of the container are visited.
		freeImages((ViewGroup) activity.findViewById(containerId), false);
	}

	/**
	 * Drops the drawables only: the bitmaps may be shared with the memory cache, so they are not
	 * recycled.
	 */
	protected static void freeImages(ViewGroup container, boolean remove) {
		// Walking from the last index down keeps the indices of unvisited children the same when
		// removeViewAt shifts later ones; nested ViewGroups are not entered.
		for (int i = container.getChildCount() - 1; i >= 0; i--) {
			View child = container.getChildAt(i);
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(null);
				if (remove) {
					container.removeViewAt(i);
				}
			}
		}
	}
}
