package com.cytano.kidapps.global.utils.purchases.activity;

import android.app.Activity;

import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;

/** SKELETON */
public class PurchaseActivity extends Activity implements IPurchaseActivity {
	protected IBaseActivity mBase;
	private Activity mActivity;

	public static boolean isLowMemoryDevice() {
		return false;
	}

	@Override
	public Activity getActivity() {
		return mActivity != null ? mActivity : this;
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void setBase(IBaseActivity base) {
		mBase = base;
	}

	@Override
	public IPurchaseHelper getPurchaseHelper() {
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
		return getAdMobHelper();
	}

	public Class<?> getNextActivity() {
		return mBase.getNextActivity();
	}

	public void nonStopPlayingBackGround() {
	}

	public void destroyAllImages(int containerId, Activity activity) {
	}
}
