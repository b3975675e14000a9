/*
 * Builds the main menu in code over one background that fills the screen. Two full-size scenes are
 * stacked in the container, and every button on them shares one click listener, differing only by
 * its string tag. The settings scene places each box, its word and the close button as offsets
 * from the centred boxes image, all at the box ratio. The static setImageToCache computes the same
 * ratios and sizes as onCreate, so the two must change together.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationBoxMenuObject;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu. Its main scene holds the play button and the button to the settings scene; the
 * settings scene shows the boxes, one button per box that BoxMenuConfigApp placed, and a close
 * button back. Both scenes sit over one background and are switched by visibility.
 */
public class MainScreenActivity extends BaseActivity {
	/**
	 * How long each bubble from showBubble stays before its posted removal runs, in milliseconds.
	 */
	private static final long BUBBLE_MILLIS = 2000;
	/**
	 * Text size of the words on the boxes, in the boxes' design units.
	 */
	private static final float BOX_WORD_SIZE = 28;

	public LibraryOutsideFunctions mLibraryOutsideFunctions = new LibraryOutsideFunctions();
	/**
	 * Both scene fields are set in onCreate before anything draws into them. showMainScene and
	 * showSettingScene need both to be non-null.
	 */
	private RelativeLayout mMainScene;
	private RelativeLayout mSettingsScene;

	/**
	 * Screen height over background_main height times the MAIN_SCREEN diff: 1/3 on a 480 px
	 * screen.
	 */
	public static float getRatio(Activity activity) {
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(activity.getResources(),
				SettingsHelper.getId("R.drawable.background_main", activity));
		// The float cast comes before the division, so this is not integer division: a 720 px
		// screen over a 1440 px background with a MAIN_SCREEN diff of 1.2 gives 0.5 x 1.2 = 0.6.
		return (float) BitmapHelper.getScreenSize(activity).y / realSize.outHeight
				* ConfigurationDiffRatio.getDiff(ConfigurationDiffRatio.MAIN_SCREEN, activity);
	}

	/**
	 * Writes this screen's images to the disk cache at the sizes onCreate shows them.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
		// Each ratio is computed once for its group. The play and settings buttons follow the
		// background's ratio, while the boxes image and settings_box_1 to settings_box_5 follow
		// the box ratio.
		float ratio = getRatio(activity);
		float boxRatio = SceneSettings.getBoxPositionRatio(activity);
		cacheImage(activity, progressBar, "R.drawable.background_main",
				BitmapHelper.getScreenSize(activity));
		cacheImage(activity, progressBar, "R.drawable.play_button", ratio);
		cacheImage(activity, progressBar, "R.drawable.settings_open", ratio);
		cacheImage(activity, progressBar, "R.drawable.boxes", boxRatio);
		for (int i = 1; i <= 5; i++) {
			cacheImage(activity, progressBar, "R.drawable.settings_box_" + i, boxRatio);
		}
	}

	private static void cacheImage(Activity activity, ProgressBar progressBar, String rName,
			float ratio) {
		// Turns the ratio into a pixel size the way onCreate does, then defers to the overload
		// that takes a size.
		cacheImage(activity, progressBar, rName,
				BitmapHelper.getImageNewSize(activity, SettingsHelper.getId(rName, activity), ratio));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getId("R.layout.activity_second_menu"));
		RelativeLayout container = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		// Added first, so it lies under both scenes added after it.
		BitmapHelper.addImageViewToLayout(this, container, getId("R.drawable.background_main"),
				BitmapHelper.getScreenSize(this), ImageView.ScaleType.CENTER_CROP, null,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ButtonsOnClickListener listener = new ButtonsOnClickListener(this);
		// Each scene field is assigned before its draw method runs, because the draw methods add
		// views through the fields. The settings scene is added last and covers the main one until
		// showMainScene hides it.
		mMainScene = addScene(container);
		drawMainScene(listener);
		mSettingsScene = addScene(container);
		drawSettingsScene(listener);
		showMainScene();
		addAdMob(getId("R.id.secondMenuContainer"));
	}

	/**
	 * The scale of the boxes image; the boxes' positions were scaled alike (SceneSettings).
	 */
	public float getBoxRatio() {
		return SceneSettings.getBoxPositionRatio(this);
	}

	public void showSettingScene() {
		mMainScene.setVisibility(View.GONE);
		mSettingsScene.setVisibility(View.VISIBLE);
	}

	public void showMainScene() {
		mSettingsScene.setVisibility(View.GONE);
		mMainScene.setVisibility(View.VISIBLE);
	}

	/**
	 * Tells for a moment that every board is open already.
	 */
	public void showBubble() {
		final TextView bubble = new TextView(this);
		bubble.setText(getId("R.string.all_boards_open"));
		bubble.setTextColor(Color.WHITE);
		bubble.setBackgroundColor(Color.argb(200, 0, 0, 0));
		// At a ratio of 0.6 the padding is 36 px on every side.
		int padding = (int) (60 * getRatio(this));
		bubble.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added to the main scene, so it goes out of sight with that scene. Each call adds its own
		// bubble, so repeated calls stack bubbles that each leave two seconds after their own
		// call.
		mMainScene.addView(bubble, params);
		bubble.postDelayed(new Runnable() {
			@Override
			public void run() {
				mMainScene.removeView(bubble);
			}
		}, BUBBLE_MILLIS);
	}

	private RelativeLayout addScene(RelativeLayout container) {
		// Fills the container, so both scenes overlap exactly and only visibility decides which
		// one shows.
		RelativeLayout scene = new RelativeLayout(this);
		container.addView(scene, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		return scene;
	}

	private void drawMainScene(ButtonsOnClickListener listener) {
		float ratio = getRatio(this);
		int playId = getId("R.drawable.play_button");
		Point size = BitmapHelper.getImageNewSize(this, playId, ratio);
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.CENTER_IN_PARENT);
		setButton(BitmapHelper.addImageViewToLayout(this, mMainScene, playId, size, null, rules,
				size.x, size.y), "forward", listener);

		int settingsId = getId("R.drawable.settings_open");
		size = BitmapHelper.getImageNewSize(this, settingsId, ratio);
		// Top-right, with top and right margins of half its height: a 100 x 80 image sits 40 px
		// from the top edge and the right edge.
		setButton(BitmapHelper.addImageViewToLayout(this, mMainScene, settingsId, size, null,
				getTopRightRules(), size.x, size.y, 0, size.y / 2, size.y / 2, 0),
				"settings_open", listener);
	}

	/**
	 * The boxes image is centred on the screen; each box and its word are placed relative to it.
	 */
	private void drawSettingsScene(ButtonsOnClickListener listener) {
		float boxRatio = getBoxRatio();
		Point screenSize = BitmapHelper.getScreenSize(this);
		int boxesId = getId("R.drawable.boxes");
		Point boxesSize = BitmapHelper.getImageNewSize(this, boxesId, boxRatio);
		// Integer division centres the image: on an 800 x 480 screen a 300 x 218 image starts at
		// (250, 131).
		Point boxesPos = new Point((screenSize.x - boxesSize.x) / 2,
				(screenSize.y - boxesSize.y) / 2);
		// The boxes image and every box share these top-left rules, so their margins act as
		// offsets from the scene's corner. addToLayout only reads the list.
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		BitmapHelper.addImageViewToLayout(this, mSettingsScene, boxesId, boxesSize, null, rules,
				boxesSize.x, boxesSize.y, boxesPos.x, boxesPos.y, 0, 0);

		// Every listed box's row and column must have a position and an inside point set. getPos
		// and getPosInside give null otherwise, and their x is read.
		for (ConfigurationBoxMenuObject.PosButton box : ConfigurationBoxMenuObject.getPosButtons()) {
			int imageId = getId("R.drawable." + box.imageName);
			Point size = BitmapHelper.getImageNewSize(this, imageId, boxRatio);
			Point pos = ConfigurationBoxMenuObject.getPos(box.row, box.col);
			setButton(BitmapHelper.addImageViewToLayout(this, mSettingsScene, imageId, size, null,
					rules, size.x, size.y, boxesPos.x + pos.x, boxesPos.y + pos.y, 0, 0),
					box.name, listener);

			Point inside = ConfigurationBoxMenuObject.getPosInside(box.row, box.col);
			TextView word = new TextView(this);
			word.setText(box.name);
			word.setTextColor(Color.BLACK);
			// Pixel units keep the word in step with the box scale: at a box ratio of 0.5 the text
			// is 14 px.
			word.setTextSize(TypedValue.COMPLEX_UNIT_PX, BOX_WORD_SIZE * boxRatio);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// With no rules a RelativeLayout child starts at the top-left corner, so these margins
			// put the word's corner on the inside point.
			params.setMargins(boxesPos.x + inside.x, boxesPos.y + inside.y, 0, 0);
			mSettingsScene.addView(word, params);
		}

		int closeId = getId("R.drawable.close_btn");
		// Scaled by the box ratio, not the main ratio, and placed top-right with half-height
		// margins like the settings button.
		Point size = BitmapHelper.getImageNewSize(this, closeId, boxRatio);
		setButton(BitmapHelper.addImageViewToLayout(this, mSettingsScene, closeId, size, null,
				getTopRightRules(), size.x, size.y, 0, size.y / 2, size.y / 2, 0), "close", listener);
	}

	private static List<Integer> getTopRightRules() {
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);
		return rules;
	}

	/**
	 * Every button of this activity gets the same listener object; the tag set here is what
	 * differs between them.
	 */
	private void setButton(ImageView image, String tag, ButtonsOnClickListener listener) {
		image.setTag(tag);
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(listener);
	}
}
