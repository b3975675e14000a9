/*
 * Builds the game-type menu in code. It places a background that fills the screen, a top-left back
 * button and one button per entry of TYPE_BUTTONS, all sized with GameActivity's ratio. One
 * ButtonsOnClickListener takes every click and tells the back button by its id and a type button
 * by its Integer tag. The static methods prepare these images in the disk cache and the memory
 * cache at the sizes onCreate asks for.
 */
package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.game.GameActivity;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Game-type menu: a back button and one button per game type, each opening the level menu of its
 * type. Its images are scaled like the background, which fills the screen's height.
 */
public class SecondMenuScreenActivity extends BaseActivity {
	/**
	 * Entry i is the image of type i + 1. The array's length sets how many type buttons onCreate
	 * adds and how many images setImageToCache writes.
	 */
	private static final String[] TYPE_BUTTONS = { "R.drawable.first_type_game",
			"R.drawable.second_type_game" };

	/**
	 * Writes this screen's images to the disk cache; the sliders and the game show the background
	 * and the back button at the same sizes.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
		// The same ratio onCreate uses, so each cached size matches the size requested later.
		float ratio = GameActivity.getRatio(activity);
		cacheImage(activity, progressBar, "R.drawable.backgroud_second_menu",
				BitmapHelper.getScreenSize(activity));
		cacheImage(activity, progressBar, "R.drawable.back_button", BitmapHelper.getImageNewSize(
				activity, SettingsHelper.getId("R.drawable.back_button", activity), ratio));
		for (String rName : TYPE_BUTTONS) {
			cacheImage(activity, progressBar, rName, BitmapHelper.getImageNewSize(activity,
					SettingsHelper.getId(rName, activity), ratio));
		}
	}

	/**
	 * Keeps the images every later menu shows in memory.
	 */
	public static void setImageToMemory(ProgressBar progressBar, Activity activity) {
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.backgroud_second_menu",
				activity));
		// One progress step per image, two in all.
		CacheUtil.getInstance().increaseProgressBar(progressBar);
		CacheUtil.setImageToMemCache(SettingsHelper.getId("R.drawable.back_button", activity));
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getId("R.layout.activity_second_menu"));
		RelativeLayout container = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		Point screenSize = BitmapHelper.getScreenSize(this);
		float ratio = GameActivity.getRatio(this);
		ButtonsOnClickListener listener = new ButtonsOnClickListener(this);
		BitmapHelper.addImageViewToLayout(this, container, getId("R.drawable.backgroud_second_menu"),
				screenSize, ImageView.ScaleType.CENTER_CROP, null,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The back button and the type buttons share these top-left rules, so their margins are
		// offsets from the container's corner.
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		int backId = getId("R.drawable.back_button");
		Point size = BitmapHelper.getImageNewSize(this, backId, ratio);
		// Margins of half its height on the left and top: an 80 px tall image sits 40 px in from
		// both edges.
		ImageView back = BitmapHelper.addImageViewToLayout(this, container, backId, size, null, rules,
				size.x, size.y, size.y / 2, size.y / 2, 0, 0);
		// The listener finishes the screen for a view with this id and treats every other view as
		// a type button.
		back.setId(getId("R.id.back_button"));
		setButton(back, listener);

		// The types' buttons are centred on the left and the right quarter lines.
		for (int type = 1; type <= TYPE_BUTTONS.length; type++) {
			int imageId = getId(TYPE_BUTTONS[type - 1]);
			size = BitmapHelper.getImageNewSize(this, imageId, ratio);
			// Integer arithmetic multiplies before dividing. On an 800 x 480 screen a 160 x 120
			// button lands at x = 200 - 80 = 120 for type 1 and x = 600 - 80 = 520 for type 2,
			// both at y = 240 - 60 = 180.
			ImageView button = BitmapHelper.addImageViewToLayout(this, container, imageId, size, null,
					rules, size.x, size.y, screenSize.x * (2 * type - 1) / 4 - size.x / 2,
					screenSize.y / 2 - size.y / 2, 0, 0);
			// Boxed as an Integer, the type the listener casts the tag to; types start at 1.
			button.setTag(type);
			setButton(button, listener);
		}
		addAdMob(getId("R.id.secondMenuContainer"));
	}

	/**
	 * Sets no tag, because the type buttons are tagged before this call and the back button is
	 * known by its id.
	 */
	private void setButton(ImageView image, ButtonsOnClickListener listener) {
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(listener);
	}
}
