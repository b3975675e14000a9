package com.cytano.kidapps.global.kidsgamecore.main;

import android.app.Activity;

/** SKELETON */
public class SubSplashActivity extends Activity {
	public static final String proo_app = "proo_app";
	public static final String free_with_fb = "free_with_fb";
	public static String cur_state = "";
	public static Class<?> mNextActivity;
}
