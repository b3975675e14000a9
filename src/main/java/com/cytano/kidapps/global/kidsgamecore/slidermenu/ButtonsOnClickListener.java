/*
 * Handles clicks on a board-selection screen. A click on the view whose id matches the back_button
 * resource calls nonStopPlayingBackGround and finishes the activity. A click on a view tagged with
 * a SliderMenuView.LevelLock shows an interstitial ad. Any other click logs the board and starts
 * either the activity's getNextActivity() or SubSplashActivity. That choice depends on the app
 * configuration, purchased levels and a saved flag, and the constructor's type, level and ratio
 * travel as intent extras.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.main.SubSplashActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseActivity;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import org.apache.http.message.BasicNameValuePair;

public class ButtonsOnClickListener implements View.OnClickListener {
	private int level, type;
	private IPurchaseActivity mPurchaseActivity;
	private float ratio;

	public ButtonsOnClickListener(IPurchaseActivity activity, int level,
			int type, float ratio) {
		this.level = level;
		this.type = type;
		this.mPurchaseActivity = activity;
		this.ratio = ratio;
	}

	/**
	 * With this constructor, level and type stay 0 and ratio stays 0f, so a board click through it
	 * sends those zero extras.
	 */
	public ButtonsOnClickListener(IPurchaseActivity activity) {
		mPurchaseActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// The cast throws ClassCastException if getActivity() returns anything other than a
		// PurchaseActivity.
		PurchaseActivity activity = (PurchaseActivity) mPurchaseActivity
				.getActivity();
		if (SettingsHelper.getId("R.id.back_button", v.getContext()) == v
				.getId()) {

			activity.nonStopPlayingBackGround();
			activity.finish();
		} else {
			Object tag = v.getTag();

			// The class check is exact, so a subclass of LevelLock used as a tag falls through to
			// the board-launch branch.
			if (tag != null
					&& tag.getClass().equals(SliderMenuView.LevelLock.class)) {
				AdvHelper.showNewInterstitialAds(
						activity.getAdMobHelper(), activity);
			} else {

				FlurryHelper.addLog("Slider Boarders", "Clicked", "Board",
						FlurryHelper.getParrams(new BasicNameValuePair("Type",
								Integer.toString(type)),
								new BasicNameValuePair("Level", Integer
										.toString(level))));

				// toSub becomes true only for a free app with level 6 or 10 active. Level 10 is
				// checked last, so when both are active the state ends as proo_app. A paid app
				// sets the state but leaves toSub false, so it goes straight to the next activity.
				boolean toSub = false;
				if (ConfigurationAPP.SUB_SPLASH()) {
					if (!ConfigurationAPP.IS_FREE_APP()) {
						SubSplashActivity.cur_state = SubSplashActivity.proo_app;
					} else {
						if (activity.getPurchaseHelper().isActiveLevel(6)) {
							toSub = true;
							SubSplashActivity.cur_state = SubSplashActivity.free_with_fb;
						}
						if (activity.getPurchaseHelper().isActiveLevel(10)) {
							toSub = true;
							SubSplashActivity.cur_state = SubSplashActivity.proo_app;
						}
					}
				}
				Intent intent;
				// The flag key joins the next activity's class name, the type and the current
				// SubSplashActivity state. If that flag is saved as true, or toSub is false, the
				// sub-splash is skipped.
				if (SettingsHelper.getBoolean(activity.getNextActivity()
						.getName()
						+ type
						+ SubSplashActivity.cur_state, false, activity)
						|| !toSub) {

					Log.d("COLOR", "start " + activity.getNextActivity().getName());
					intent = new Intent(activity, activity.getNextActivity());
				} else {
					
					// The target is handed over through a static field, so SubSplashActivity must
					// read it before another click overwrites it.
					SubSplashActivity.mNextActivity = activity.getNextActivity();
					Log.d("COLOR", "start SubSplashActivity");
					intent = new Intent(activity, SubSplashActivity.class);

				}

				intent.putExtra("type", type);
				// the number of the level to open
				intent.putExtra("level", level);
				intent.putExtra("ratio", ratio);

				
				activity .nonStopPlayingBackGround();
				activity.startActivity(intent);

			}
		}
	}
	
}
