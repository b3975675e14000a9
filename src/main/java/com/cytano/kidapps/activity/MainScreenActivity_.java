/*
 * Main menu screen. It binds a base helper whose next screen is SecondMenuScreenActivity_, then
 * logs the parent ratio, the box ratio and the native heap size. getBoxRatio scales the boxes
 * drawable so its height fills a fixed share of the screen height.
 */
package com.cytano.kidapps.activity;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;

import com.cytano.kidappgames.sealife.memory.free.R;
import com.cytano.kidapps.base.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

public class MainScreenActivity_ extends MainScreenActivity {

	private IBaseActivity base;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base is set before super.onCreate, and onResume recreates it only when it is null.
		base = new BaseActivity(this, SecondMenuScreenActivity_.class);
		setBase(base);
		super.onCreate(savedInstanceState);
		Log.d("super ratio", " " + MainScreenActivity.getRatio(this));
		Log.d("ratio", " " + getBoxRatio());
	    
	    Log.d("game", "heap " + Debug.getNativeHeapSize());
	}

	public float getBoxRatio() {
	    BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(getResources(), R.drawable.boxes);
	    Point screenSize = BitmapHelper.getScreenSize(this);
	    // here is the space used for boxes
	    float partOfBoxes = (float) ((screenSize.y) / 2.2);
	    // Example: a screen height of 1100 gives 500 px for the boxes, so a drawable with
	    // outHeight 250 gives a ratio of 2.0.
	    return partOfBoxes / realSize.outHeight;
	}
	
	@Override
	protected void onResume() {
		if (base == null) {
			base = new BaseActivity(this, SecondMenuScreenActivity_.class);
			setBase(base);
		}
		super.onResume();
	}
}
