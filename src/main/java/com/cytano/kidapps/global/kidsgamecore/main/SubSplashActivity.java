/*
 * Runs GameLogic's level-image caching on a worker thread while a splash layout shows its
 * progress, then saves a done flag and opens mNextActivity on the UI thread, passing on the
 * extras. mNextActivity and cur_state are static and must be set before this screen starts.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import static com.cytano.kidapps.global.utils.manager.SettingsHelper.getId;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.game.GameLogic;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

/**
 * Loading screen between a slider and the game. With SUB_SPLASH the splash caches the game's
 * images of the first 5 levels only; this screen caches the other 15, saves the flag by which the
 * slider skips it from then on (per next screen, type and state), and opens mNextActivity with
 * the extras it was given.
 */
public class SubSplashActivity extends Activity {
	public static final String proo_app = "proo_app";
	public static final String free_with_fb = "free_with_fb";
	/**
	 * Which boards are open (free_with_fb or proo_app); the slider sets it before coming here.
	 */
	public static String cur_state = "";
	public static Class<?> mNextActivity;

	/**
	 * Levels the splash left out: 6 to 20.
	 */
	private static final int FIRST_LEVEL = 6;
	private static final int LEVEL_COUNT = 15;
	/**
	 * Caching these 15 levels adds 200 steps to the splash's progress (553 against 353).
	 */
	private static final int PROGRESS_STEPS = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getId("R.layout.activity_splash", this));
		findViewById(getId("R.id.splashscreen", this)).setVisibility(View.VISIBLE);
		final ProgressBar progressBar = (ProgressBar) findViewById(getId("R.id.progressbar", this));
		progressBar.setMax(PROGRESS_STEPS);
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Activity activity = SubSplashActivity.this;
				// Levels 6 through 20, with 13 progress steps each.
				GameLogic.setImageToCache(activity, progressBar, FIRST_LEVEL, LEVEL_COUNT);
				// The key joins the next screen's class name, the type extra (0 when absent) and
				// cur_state; e.g. type 1 in proo_app appends "1proo_app". It is saved only after
				// caching ends.
				SettingsHelper.saveBoolean(mNextActivity.getName()
						+ getIntent().getIntExtra("type", 0) + cur_state, true, activity);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(SubSplashActivity.this, mNextActivity);
						// Copies all extras of the incoming intent, so the type and the rest reach
						// the next screen.
						intent.putExtras(getIntent());
						startActivity(intent);
						finish();
					}
				});
			}
		}).start();
	}
}
