/*
 * Holds the process-wide ad state: the interstitial and its status string, the banner with its
 * layout, and the current IPurchaseActivity. loadInterstitialAd builds a fresh interstitial on the
 * UI thread and moves the status through STARTED_LOAD to LOADED, CLOSE or FAILED, running the
 * caller's loaded or leave callback. AdvHelper reads that status to decide when another load may
 * start. add, getParams and setButtonClose place a banner and a close button to its right.
 * hideAdView, reached from onResume when banners are blocked, removes them again. Most methods
 * dereference mActivity, so it must be set first.
 */
package com.cytano.kidapps.global.utils.admob;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.UIUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public class AdvHelperSingletone implements IAdvHelper {

	/**
	 * Created lazily by getInstance; only the first caller's activity reaches the constructor.
	 */
	static AdvHelperSingletone instance = null;
	/**
	 * Public because AdMobHelper.add reads it for its own banner.
	 */
	public String AD_UNIT_ID = "";
	private String AD_UNIT_ID_INTERSTITIAL = "";

	
	
	/**
	 * Later calls ignore the argument, which is why callers after the first pass null.
	 */
	public static AdvHelperSingletone getInstance(IPurchaseActivity activity) {
		if (instance == null) {
			instance = new AdvHelperSingletone(activity);
		}
		return instance;
	}

	public AdvHelperSingletone(IPurchaseActivity activity) {
		mActivity = activity;
		AD_UNIT_ID = ConfigurationAPP.AD_MOB_KEY();
		AD_UNIT_ID_INTERSTITIAL = ConfigurationAPP.AD_MOB_INTERSECTION_KEY();
	}

	private InterstitialAd interstitial;

	/**
	 * Starts empty, which matches none of the status values, so AdvHelper's check lets the first
	 * load start.
	 */
	private String mInterstitialStatus = "";

	public void loadInterstitialAd(
			final Runnable callBackLoaded, final Runnable callBackLeave) {
		// On versions before Honeycomb no ad is loaded and the leave callback runs synchronously
		// on the caller's thread.
		if (!UIUtils.hasHoneycomb()) {
			callBackLeave.run();

			return;
		}

		
		// Ad removal bought outside China mode: the caller is released through the leave callback
		// without loading.
		if ( (mActivity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuAdRemoval())
				&& !ConfigurationAPP.IS_CHINA_MODE()))  {
			callBackLeave.run();

		} else {

			// The status becomes STARTED_LOAD only when this runnable runs, so until then
			// getInterstitialStatus still reports the previous value.
			Runnable runOnUI = new Runnable() {
				@Override
				public void run() {
					
					// prepare view
					mInterstitialStatus = "INTERSTITIAL_STATUS_STARTED_LOAD";
					testState = "setupped!!";

					// Create the interstitial.
					interstitial = new InterstitialAd(mActivity
							.getActivity().getApplicationContext());
					interstitial.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);

					// Create ad request.
					AdRequest adRequest = new AdRequest.Builder().build();

					interstitial.setAdListener(new AdListener() {
						// One flag per listener, so it applies to this load only.
						private boolean isLeft = false;

						@Override
						public void onAdOpened() {

						}

						@Override
						public void onAdClosed() {
							// After onAdLeftApplication the leave callback has run already.
							if (isLeft) {
								return;
							}
							mInterstitialStatus = "INTERSTITIAL_STATUS_CLOSE";
							if (callBackLeave != null) {
								callBackLeave.run();
							}

						}

						@Override
						public void onAdLeftApplication() {
							// Leaving the app is treated like closing, and the same leave callback
							// runs, once: the close that follows on return does not run it again.
							isLeft = true;
							mInterstitialStatus = "INTERSTITIAL_STATUS_CLOSE";
							if (callBackLeave != null) {
								FlurryHelper.addLog("Interstitial","Closed");
								callBackLeave.run();
							}
						}

						@Override
						public void onAdLoaded() {
							mInterstitialStatus = "INTERSTITIAL_STATUS_LOADED";

							if (callBackLoaded != null) {
								callBackLoaded.run();
							}
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							if (errorCode == 3) {
								Log.w("ADMOB ERROR",
										"Fail Load the ads. Error Code 3: The ad request was successful, but no ad was returned due to lack of ad inventory.");
							}
							// Failure also runs the leave callback, so the caller cannot tell
							// close from failure except by reading the status.
							mInterstitialStatus = "INTERSTITIAL_STATUS_FAILED";

							if (callBackLeave != null) {
								callBackLeave.run();
							}
						}

					});

					// Begin loading your interstitial.
					interstitial.loadAd(adRequest);
				}
			};

			// runOnUiThread runs the runnable at once when already on the UI thread, otherwise
			// posts it.
			mActivity.getActivity().runOnUiThread(runOnUI);
		}

	}

	/**
	 * Returns false without showing when ad removal is bought outside China mode, when nothing has
	 * been loaded yet, or when loading is unfinished. AdvHelper then shows the purchase dialog
	 * instead.
	 */
	public Boolean showInterstitialAd() {
		if ( (mActivity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuAdRemoval())
				&& !ConfigurationAPP.IS_CHINA_MODE()))  {
			return false;
		}

		if (interstitial == null) {
			return false;
		}

		if (interstitial.isLoaded()) {
			FlurryHelper.addLog("Interstitial","Showed");
			// Show ad

			interstitial.show();

			return true;

		} else {

			return false;

		}
	}

	public IPurchaseActivity mActivity;

	/**
	 * Pixel height to reserve for the banner: 0 unless this is a free app without ad removal.
	 * Example: a phone at density 2.0 gives 50 dp × 2.0 = 100 px; fractions are truncated by the
	 * int cast.
	 */
	public int getHeight() {

		int bannerHeight = 0;

		if (ConfigurationAPP.IS_FREE_APP()) {
			
			if (!mActivity.getPurchaseHelper().isBoughtSku(PurchaseSKU.getSkuAdRemoval())) {
				Boolean isTablet = BitmapHelper.isTabletDevice(mActivity.getActivity());

				if (isTablet) {
					bannerHeight = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 90, mActivity.getActivity().getResources()
									.getDisplayMetrics());
				} else {
					bannerHeight = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 50, mActivity.getActivity()
									.getResources().getDisplayMetrics());
				}
			}
		}

		return bannerHeight;
	}

	/**
	 * Same steps as AdMobHelper.add, but the banner and layout stay in this instance's own fields.
	 */
	@SuppressLint("NewApi")
	public void add(RelativeLayout layout, float ratio) {
		Log.d("mLog", "add");
		this.layout = layout;

		Boolean isTablet = BitmapHelper.isTabletDevice(mActivity.getActivity());

		if (isTablet) {
			adView = new AdView(mActivity.getActivity());

			adView.setAdSize(AdSize.LEADERBOARD);

		} else {
			adView = new AdView(mActivity.getActivity());
			adView.setAdSize(AdSize.BANNER);
		}

		RelativeLayout.LayoutParams params = getParams();

		int ad_mob_view_id = SettingsHelper.getId("ad_mob_view", "id",
				layout.getContext());

		adView.setId(ad_mob_view_id);

		Log.d("mLog", "setAdUnitId(AD_UNIT_ID)");
		adView.setAdUnitId(AD_UNIT_ID);

		layout.addView(adView, params);

		Bundle bundle = new Bundle();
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

	AdView adView;

	/**
	 * Builds fresh WRAP_CONTENT params aligned to the parent's top and centred horizontally. A new
	 * object is made on every call because a LayoutParams instance belongs to one view.
	 */
	public RelativeLayout.LayoutParams getParams() {
		List<Integer> rules = new ArrayList<Integer>();

		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (rules != null) {
			for (int i = 0; i < rules.size(); i++) {

				params.addRule(rules.get(i));

			}
			return params;
		} else {
			return params;
		}
	}

	RelativeLayout layout;

	/**
	 * Does nothing when a view with the close-button id already exists in the activity, so
	 * repeated onAdLoaded calls for the same banner add no second button. The size ratio is the
	 * caller's times 2.2; for example 0.5 gives 1.1.
	 */
	public void setButtonClose(RelativeLayout layout, float ratioIn) {
		View view = mActivity.getActivity().findViewById(
				SettingsHelper.getId("purchase_ad_mob_btn_close", "id",
						layout.getContext()));

		if (view == null) {
			float ratio = (float) (ratioIn * 2.2);

			int closeButton_id = SettingsHelper.getId("close_btn",
					"drawable", layout.getContext());
			int ad_mob_view_id = SettingsHelper.getId("ad_mob_view", "id",
					layout.getContext());

			int purchase_ad_mob_btn_close_id = SettingsHelper.getId(
					"purchase_ad_mob_btn_close", "id", layout.getContext());

			Point pictureSize = BitmapHelper.getImageNewSize(mActivity.getActivity(),
					closeButton_id, ratio);

			List<Integer> rules = new ArrayList<Integer>();
			rules.add(RelativeLayout.ALIGN_PARENT_TOP);
			rules.add(RelativeLayout.RIGHT_OF);

			List<BitmapHelper.Rule> extRules = new ArrayList<BitmapHelper.Rule>();

			// place the close button to the right of the banner
			extRules.add(new BitmapHelper().new Rule(RelativeLayout.RIGHT_OF,
					ad_mob_view_id));

			BitmapHelper.setExtendParams(extRules);

			// Removes an earlier close button with the same tag from this layout before adding the
			// new one.
			if (layout.findViewWithTag(DialogButtonsOnClickListener.BTN_CLOSE) != null) {
				layout.removeView(layout
						.findViewWithTag(DialogButtonsOnClickListener.BTN_CLOSE));
			}

			ImageView imageView = BitmapHelper.addImageViewToLayout(
					mActivity.getActivity(), layout, closeButton_id,
					0,
					pictureSize, ImageView.ScaleType.FIT_CENTER, rules, pictureSize.x,
					pictureSize.y, 0, 0, 0, 0);

			// This tag is what DialogButtonsOnClickListener matches to react to the click.
			imageView
					.setTag(DialogButtonsOnClickListener.BTN_CLOSE);

			imageView.setOnTouchListener(new ButtonHighlighterOnTouchListener(
					imageView));
			imageView.setOnClickListener(new DialogButtonsOnClickListener(
					mActivity));

			// This id is what the existence check above and hideAdView use to find the button.
			imageView.setId(purchase_ad_mob_btn_close_id);

		}

	}

	/**
	 * Acts only while a banner is held; clearing the field makes repeat calls do nothing. The
	 * close button is removed by id from the current activity.
	 */
	public void hideAdView() {

		if (adView != null) {

			int ad_mob_view_id = SettingsHelper.getId("ad_mob_view", "id",
					layout.getContext());

			int purchase_ad_mob_btn_close_id = SettingsHelper.getId(
					"purchase_ad_mob_btn_close", "id", layout.getContext());

			// The current screen shows no banner when it opened after ads were removed, while the
			// banner held here was added on an earlier screen.
			View banner = mActivity.getActivity().findViewById(ad_mob_view_id);
			if (banner != null) {
				banner.setVisibility(View.GONE);
			}

			adView.destroy();

			adView = null;

			layout.removeView(mActivity.getActivity().findViewById(
					purchase_ad_mob_btn_close_id));

		}
	}

	/**
	 * Adopts the resumed activity for all later calls before checking whether banners are blocked.
	 */
	public void onResume(IPurchaseActivity mActivity) {
		this.mActivity = mActivity;
		if (ConfigurationAPP.IS_FREE_APP()) {
			if (mActivity.getPurchaseHelper().isBlockBaner()) {
				hideAdView();
			}
		}
	}

	/**
	 * Destroys only the banner; the close button and the layout reference stay as they are.
	 */
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

	}

	public String getInterstitialStatus() {
		return mInterstitialStatus;
	}

	private String testState = "noSetuped";
}
