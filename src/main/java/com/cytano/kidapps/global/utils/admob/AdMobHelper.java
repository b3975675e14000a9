/*
 * Serves a screen's ads through the one AdvHelperSingletone. The constructor creates that instance
 * or repoints it at the given activity, so an AdMobHelper must be built before its other methods
 * are used. add builds a banner sized for phone or tablet and places it at the top centre of the
 * given layout. It registers the banner and the layout with the singleton and loads a
 * child-directed request. When the banner loads, the singleton places its close button beside it.
 */
package com.cytano.kidapps.global.utils.admob;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/**
 * Facade over AdvHelperSingletone: every call but add goes to the one shared instance, so all
 * AdMobHelper objects share interstitial and banner state. The app adds its banner through
 * AdvHelperSingletone.add; add here hands its banner to that instance too, so hideAdView,
 * onResume and onDestroy reach either.
 */
public class AdMobHelper implements IAdvHelper {

	
	/**
	 * getInstance uses the activity only when it creates the instance, so the next line sets it
	 * explicitly. That way the most recently constructed helper's activity wins. Later calls pass
	 * null and rely on the instance already existing.
	 */
	public AdMobHelper(IPurchaseActivity activity) {
		AdvHelperSingletone.getInstance(activity);
		AdvHelperSingletone.getInstance(activity).mActivity = activity;
	}

	public  void loadInterstitialAd(Runnable callBackLoaded, Runnable callBackLeave) {
		AdvHelperSingletone.getInstance(null).loadInterstitialAd(callBackLoaded, callBackLeave);
	}

	public  Boolean showInterstitialAd() {
		
		return AdvHelperSingletone.getInstance(null).showInterstitialAd();
	
	}

	public  int getHeight() {
		return AdvHelperSingletone.getInstance(null).getHeight();
	}
	
	private RelativeLayout layout;

	@SuppressLint("NewApi")
	public  void add(RelativeLayout layout, float ratio) {
		Log.d("mLog", "add");
		this.layout = layout;

		// Tablets get LEADERBOARD (728x90 dp), others BANNER (320x50 dp); these heights match the
		// 90 and 50 used by getHeight.
		Boolean isTablet = BitmapHelper
				.isTabletDevice(AdvHelperSingletone.getInstance(null).mActivity.getActivity());

		if (isTablet) {
			adView = new AdView(AdvHelperSingletone.getInstance(null).mActivity.getActivity());

			adView.setAdSize(AdSize.LEADERBOARD);

		} else {
			adView = new AdView(AdvHelperSingletone.getInstance(null).mActivity.getActivity());
			adView.setAdSize(AdSize.BANNER);
		}

		RelativeLayout.LayoutParams params = getParams();

		// This resource id is shared by hideAdView, which finds the banner with it, and by
		// setButtonClose, whose RIGHT_OF rule anchors the close button to it.
		int ad_mob_view_id = SettingsHelper.getId("ad_mob_view", "id",
				layout.getContext());

		adView.setId(ad_mob_view_id);

		
		Log.d("mLog", "setAdUnitId(AD_UNIT_ID)");
		adView.setAdUnitId(AdvHelperSingletone.getInstance(null).AD_UNIT_ID);

		layout.addView(adView, params);
		// Handing the banner and layout to the singleton lets hideAdView, onResume and onDestroy
		// act on this banner; this object's own fields are not read by those calls.
		AdvHelperSingletone.getInstance(null).adView = adView;
		AdvHelperSingletone.getInstance(null).layout = layout;

		Bundle bundle = new Bundle();
		// The value 1 marks the banner request as child-directed for AdMob.
		bundle.putInt("tag_for_child_directed_treatment", 1);
		AdMobExtras extras = new AdMobExtras(bundle);
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(extras).build();

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdLoaded() {
				// The close button appears only after a successful load, so a banner that fails to
				// load has none.
				setButtonClose(layout, ratio);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});

		
		Log.d("mLog", "adView.loadAd(adRequest);");
		adView.loadAd(adRequest);

		if (UIUtils.hasKitKat()) {
			adView.setLayerType(   android.view.View.LAYER_TYPE_SOFTWARE , null);
		}

	}

	private AdView adView;

	private RelativeLayout.LayoutParams getParams(){
		return AdvHelperSingletone.getInstance(null).getParams();
	}

	private void setButtonClose(RelativeLayout layout, float ratioIn) {
		AdvHelperSingletone.getInstance(null).setButtonClose(layout, ratioIn);
	}

	public  void hideAdView() {
		AdvHelperSingletone.getInstance(null).hideAdView();
	}

	public   void onResume(IPurchaseActivity mActivity) {
		AdvHelperSingletone.getInstance(null).onResume(mActivity);
	}

	public   void onDestroy() {
		AdvHelperSingletone.getInstance(null).onDestroy();

	}
	
	public   String getInterstitialStatus(){
		return AdvHelperSingletone.getInstance(null).getInterstitialStatus();
	}

}
