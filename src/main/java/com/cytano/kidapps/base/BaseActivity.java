/*
 * Bundles the helpers each screen needs: an in-app purchase helper, an ad helper and a purchase
 * dialog, plus the class of the screen to open next. Both constructors end in setElemets. It picks
 * the Activity to use, initialises SettingsHelper with it, builds the helpers and registers itself
 * on the purchase activity. The getters just return what setElemets stored.
 */
package com.cytano.kidapps.base;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.admob.AdMobHelper;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.PurchaseInAppHelper;
import com.cytano.kidapps.global.utils.purchases.dialog.PurchaseDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity implements IBaseActivity {

	private IPurchaseHelper mPurchaseHelper;
	private IAdvHelper mAdMobHelper;
	private IPurchaseDialog mPurchaseDialog;

	private Class<?> mNextAcivity;
	private Activity mActivity;

	/**
	 * Two-argument form: the Activity is taken from activity.getActivity() inside setElemets.
	 */
	public BaseActivity(IPurchaseActivity activity, Class<?> nextActivity) {
		mActivity = null;
		setElemets(activity, nextActivity);
	}

	/**
	 * Three-argument form: activity_ is pushed into the IPurchaseActivity through setActivity
	 * before anything else is built.
	 */
	public BaseActivity(IPurchaseActivity activity, Class<?> nextActivity,
			Activity activity_) {
		mActivity = activity_;
		setElemets(activity, nextActivity);
	}

	private void setElemets(IPurchaseActivity activity, Class<?> nextActivity) {
		// The constructors assign mActivity before calling this method, so this check tells which
		// of them was used.
		if (mActivity != null) {
			activity.setActivity(mActivity);
			SettingsHelper.initConfig(mActivity);
		} else {
			SettingsHelper.initConfig(activity.getActivity());
			mActivity = activity.getActivity();
		}

		mPurchaseHelper = new PurchaseInAppHelper();
		mAdMobHelper = new AdMobHelper(activity);
		// The dialog theme is found by its resource name through SettingsHelper, which was
		// initialised just above.
		mPurchaseDialog = new PurchaseDialog(activity, SettingsHelper.getId(
				"R.style.DialogSlideAnim", activity.getActivity()));

		mNextAcivity = nextActivity;

		// setBase is skipped while the Activity is still null, for example when getActivity()
		// returned null in the two-argument path.
		if (mActivity != null) {
			activity.setBase(this);
		}
	}

	@Override
	public IPurchaseHelper getPurchaseHelper() {
		return mPurchaseHelper;
	}

	@Override
	public IAdvHelper getAdvHelper() {
		return mAdMobHelper;
	}

	@Override
	public IPurchaseDialog getPurchaseDialog() {
		return mPurchaseDialog;
	}

	@Override
	public Class<?> getNextActivity() {

		return mNextAcivity;
	}

	@Override
	public void setAdditioanlElement(Activity activity, float ratio) {
		float overRatio = 3.1F;
		float margin = ratio * overRatio;
		List<Integer> mStrategy = new ArrayList<Integer>();
		mStrategy.add(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mStrategy.add(RelativeLayout.ALIGN_PARENT_LEFT);
	}
}
