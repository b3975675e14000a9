/*
 * Shows a sliding menu of 20 level posters under a back button, scrolled to a remembered level.
 * onCreate reads the type and level extras and calls drawContent. That builds the background, then
 * the back button, whose returned top margin sizes the SliderMenuView. The static setImageToCache
 * and setImageToMemory precompute the same sizes and fill disk and memory caches, reporting
 * progress on a ProgressBar. Static fields (ratio, mCurrentLevel, needToShow, context) are shared
 * across instances. On low-memory devices the content is torn down in onPause and rebuilt in
 * onResume.
 */
package com.cytano.kidapps.global.kidsgamecore.slidermenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CartoonMemoryHelper;
import com.cytano.kidapps.global.kidsgamecore.game.utils.CellsInfo;
import com.cytano.kidapps.global.kidsgamecore.game.utils.MatrixCells;
import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SliderMenuActivity extends BaseActivity {

	private SliderMenuView mSliderView;
	private int mType;
	/**
	 * This is set only in onCreate, and setImageToCache passes it to GameSettings.getInstance, so
	 * before any onCreate a null is passed there.
	 */
	private static Context context;
	private static String TAG = SecondMenuScreenActivity.class.getName();
	/**
	 * A value of 0 means not yet computed. getRatio fills it once and afterwards returns the
	 * cached value without re-measuring.
	 */
	public static float ratio = 0f;

	private static SliderMenuActivity mInstance;
	/**
	 * This is a 1-based level that defaults to 1. onCreate and setCurrentLevel write it, and
	 * onResume scrolls the slider to it.
	 */
	private static int mCurrentLevel = 1;
	/**
	 * This is a one-shot request set by setNeedToShowInterstitial and consumed by the next
	 * onResume.
	 */
	public static boolean needToShow = false;

	private static boolean isNeedToShowInterstitial;

	@Override
	protected void onResume() {
		// onPause removed the slider on low-memory devices, so the content is redrawn here when
		// isCreated() reports false.
		if (isLowMemoryDevice()) {
			if (!isCreated()) {
				drawContent();
			}

		}
		// After a 50 ms delay the check runs on the UI thread. mActiveFeature is compared as
		// 0-based against the 1-based level, so level 3 with mActiveFeature 2 causes no move.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				SliderMenuActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mSliderView.mActiveFeature + 1 != mCurrentLevel) {
							mSliderView.moveBorderTo(mCurrentLevel);
						}

					}
				});
			}
		}, 50);
		
		
		// The flag is cleared before showing, so a later resume does not show the ad again.
		// Another interstitial is then prepared.
		if (needToShow) {
			needToShow = false;
			AdvHelper.showNewInterstitialAds(getAdHelper(), this);
			AdvHelper.prepareNewInterstitialAds(getPurchaseHelper(),
					getAdMobHelper(), getPurchaseDialog());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mSliderView.removeImages(null, true);
		destroyAllImages(getId("R.id.secondMenuContainer"), false);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Images are freed and the slider is detached so that memory is released while paused.
		// This pairs with the redraw in onResume.
		if (isLowMemoryDevice()) {
			mSliderView.removeImages(null, true);
			destroyAllImages(getId("R.id.secondMenuContainer"), true);
			RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
			rl.removeView(mSliderView);

		}
		super.onPause();
	}

	/**
	 * The background is added first so it sits beneath later children. setMenuButtons must run
	 * before setMenuView because it returns the top margin that sizes the slider.
	 */
	private void drawContent() {
		setBackgroud();
		setAdditionalElements(getRatio(this));
		int marginTop = setMenuButtons();
		setMenuView(marginTop, mType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() being null would throw here. A missing or zero level becomes 1.
		mType = getIntent().getExtras().getInt("type");
		int level = getIntent().getExtras().getInt("level");
		if (level == 0) {
			level = 1;
		}
		mCurrentLevel = level;
		setContentView(getId("R.layout.activity_second_menu"));
		drawContent();
		super.addAdMob(getId("R.id.secondMenuContainer"));
		FlurryHelper.addLog("Slider Boarders", "Showed");
	}

	public static void setCurrentLevel(int level) {
		mCurrentLevel = level;
	}

	/**
	 * This repeats the layout arithmetic of setMenuButtons and setMenuView so that cached bitmaps
	 * match the sizes drawn later. Each cached image advances mProgress by one step.
	 */
	public static void setImageToCache(Activity context, ProgressBar mProgress) {
		Point scrSize = BitmapHelper.getScreenSize(context);
		float ratio = SliderMenuActivity.getRatio(context);

		Point sizeBack = BitmapHelper.getImageNewSize(context,
				SettingsHelper.getId("R.drawable.back_button", context), ratio);
		Point positionBack = new Point(sizeBack.y / 2, sizeBack.y / 2);
		// This matches setMenuButtons: a back button 100 px tall gives a position of 50 and a top
		// margin of 100 + 2·50 = 200.
		int topMargin = sizeBack.y + positionBack.y * 2;

		Point screenSize = BitmapHelper.getScreenSize(context);
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
				context.getResources(),
				SettingsHelper.getId("R.drawable.level1i2", context));
		// The poster scale fits between two top margins. For a 1080 px screen, a 200 px margin and
		// an 800 px poster, ratioPoster = 680 / 800 = 0.85.
		float ratioPoster = (float) (screenSize.y - topMargin * 2)
				/ realSize.outHeight;

		// Arrows and locks are cached at one third of the poster scale.
		Point pictureSize = BitmapHelper.getImageNewSize(context,
				SettingsHelper.getId("R.drawable.arrow_2", context),
				ratioPoster / 3.0f);
		BitmapHelper.addImageToDiskCache(context,
				SettingsHelper.getId("R.drawable.arrow_2", context),
				pictureSize, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(mProgress);

		pictureSize = BitmapHelper.getImageNewSize(context,
				SettingsHelper.getId("R.drawable.fb_lock", context),
				ratioPoster / 3.0f);
		BitmapHelper.addImageToDiskCache(context,
				SettingsHelper.getId("R.drawable.fb_lock", context),
				pictureSize, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(mProgress);

		pictureSize = BitmapHelper.getImageNewSize(context,
				SettingsHelper.getId("R.drawable.lock", context),
				ratioPoster / 3.0f);
		BitmapHelper.addImageToDiskCache(context,
				SettingsHelper.getId("R.drawable.lock", context), pictureSize,
				Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(mProgress);

		Point sizeBorder = BitmapHelper.getImageNewSize(context,
				SettingsHelper.getId("R.drawable.level1i2", context),
				ratioPoster);
		// The border is 2% wider and 3.2% taller than the scaled poster. For example, 500×400
		// becomes 510 + … = 510×412, since 400·0.032 = 12.8 truncates to 12.
		Point sizeRealBorder = new Point(sizeBorder.x + (int) (sizeBorder.x
				* 0.02f), sizeBorder.y + (int) (sizeBorder.y * 0.032f));

		BitmapHelper.addImageToDiskCache(context,
				SettingsHelper.getId("R.drawable.border", context),
				sizeRealBorder, Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(mProgress);

		// With ratioPoster 0.85 the margin is 12, so each poster dimension shrinks by (int)30.0 =
		// 30, turning 510×412 into 480×382.
		int margin = (int) (15 * ratioPoster);

		Point sizePoster = new Point(sizeBorder.x - (int) (margin * 2.5),
				sizeBorder.y - (int) (margin * 2.5));
		// This covers the same level1i2 to level20i2 names that setMenuView loads, stored as JPEG.
		for (int i = 1; i <= 20; i++) {

			String name = "level" + i + "i2";
			int resId = BitmapHelper.getIdByString(name, context);

			BitmapHelper.addImageToDiskCache(context, resId, sizePoster,
					Bitmap.CompressFormat.JPEG, false);

			CacheUtil.getInstance().increaseProgressBar(mProgress);
		}

		// For a poster 480 px wide the offset is 13.
		int offset = sizePoster.x / 36;

		CartoonMemoryHelper.setMenuOffset(context, offset);

		int h = sizePoster.x;
		int w = sizePoster.y;

		ArrayList<CellsInfo> cellsInfo = new ArrayList<CellsInfo>();
		MatrixCells mCells;

		int count_of_cells_info = 0;
		// Only new cell sizes get a cached background_flip image, named size_medium1, size_medium2
		// and so on. A size equal under CellsInfo.equals to an earlier one re-adds that earlier
		// entry instead. For example, sizes 100, 100, 80 give the list [A, A, B] with two cached
		// images.
		for (int k = 0; k < GameSettings.getInstance(SliderMenuActivity.context)
				.getMatrixList().size(); k++) {
			mCells = GameSettings
					.getInstance(SliderMenuActivity.context).getMatrixList()
					.get(k);
			CellsInfo cells_inf = new CellsInfo();
			int CellSize = CartoonMemoryHelper.getVirtSize(mCells.getJ(), w,
					mCells.getI(), h, offset);
			Point sizeCell = new Point(CellSize, CellSize);
			CellsInfo cellsTemp = new CellsInfo(CellSize,
					SliderMenuActivity.getRatioForCell(context, CellSize));
			if (cellsInfo.contains(cellsTemp)) {
				int sizeCells = cellsInfo.size();
				for (int i = 0; i < sizeCells; i++) {
					if (cellsInfo.get(i).equals(cellsTemp)) {
						cellsInfo.add(cellsInfo.get(i));
						break;
					}
				}

			} else {
				cells_inf = cellsTemp;
				count_of_cells_info++;
				cells_inf.name_of_size = "size_medium"
						+ count_of_cells_info;
				cellsInfo.add(cells_inf);
				int resIdCell = BitmapHelper.getIdByString("background_flip",
						context);
				BitmapHelper
						.addImageToDiskCache(context, resIdCell,
								cells_inf.name_of_size, sizeCell,
								Bitmap.CompressFormat.PNG, false, null, 0,
								(float) cells_inf.ratio);
				CacheUtil.setImageToMemCache(resIdCell,
						cells_inf.name_of_size);
				CacheUtil.getInstance().increaseProgressBar(mProgress);
			}
			// The list is saved after each matrix, so the last save holds one entry per matrix in
			// list order.
			SettingsHelper.saveObject("MatrixCellsMed", cellsInfo, context,
					false);
		}
	}

	/**
	 * Only the border and arrow bitmaps go into the memory cache, advancing the progress bar two
	 * steps.
	 */
	public static void setImageToMemory(ProgressBar mProgress, Activity context) {

		CacheUtil.setImageToMemCache(SettingsHelper.getId(
				"R.drawable.border", context));
		CacheUtil.getInstance().increaseProgressBar(mProgress);
		CacheUtil.setImageToMemCache(SettingsHelper.getId(
				"R.drawable.arrow_2", context));
		CacheUtil.getInstance().increaseProgressBar(mProgress);
	}

	private void setMenuView(int topMargin, int type) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.secondMenuContainer);

		Point screenSize = BitmapHelper.getScreenSize(this);

		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
				this.getResources(),
				SettingsHelper.getId("R.drawable.level1i2", this));
		// This uses the same formula as ratioPoster in setImageToCache, so the slider uses the
		// cached poster sizes.
		float ratio = (float) (screenSize.y - topMargin * 2) / realSize.outHeight;

		mSliderView = new SliderMenuView(this, ratio);
		ArrayList<Integer> list = new ArrayList<Integer>();
		String pref;

		pref = "i2";

		for (int i = 1; i <= 20; i++) {

			String name = "level" + i + pref;
			int resId = BitmapHelper.getIdByString(name, this);
			list.add(resId);

		}

		mSliderView.setFeatureItems(list, type);

		// The height plus both margins fills the screen. For a 1080 px screen and a 200 px margin,
		// the height is 780, the top margin 200 and the bottom margin 100.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (screenSize.y - 1.5 * topMargin));

		params.setMargins(0, topMargin, 0, topMargin / 2);
		rl.addView(mSliderView, params);

	}

	/**
	 * The value is screen height divided by the background's real height, scaled by the
	 * SLIDER_MENU_SCREEN diff. For example, 1080 / 1200 gives 0.9 before the diff. It is computed
	 * once per process unless ratio is reset to 0 from outside.
	 */
	public static float getRatio(Activity context) {
		if (ratio == 0) {

			Point screenSize = BitmapHelper.getScreenSize(context);
			BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
					context.getResources(),
					SettingsHelper.getId("R.drawable.backgroud_second_menu",
							context));
			ratio = (float) screenSize.y / realSize.outHeight;
			float diff = ConfigurationDiffRatio.getDiff(
					ConfigurationDiffRatio.SLIDER_MENU_SCREEN, context);
			ratio *= diff;
		}
		return ratio;
	}

	private void setBackgroud() {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		Point screenSize = BitmapHelper.getScreenSize(this);
		BitmapHelper.addImageViewToLayout(this, rl,
				getId("R.drawable.backgroud_second_menu"), screenSize,
				ImageView.ScaleType.CENTER_CROP, null, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

	}

	/**
	 * The back button is aligned to the top-left with a margin of half its height. The returned
	 * margin is height + 2·(height/2), so a 101 px button gives 50 and returns 201.
	 */
	private int setMenuButtons() {
		RelativeLayout rl = (RelativeLayout) findViewById(getId("R.id.secondMenuContainer"));
		Point screenSize = BitmapHelper.getScreenSize(this);
		Point sizeLevelMenu = BitmapHelper.getImageNewSize(this,
				getId("R.drawable.first_type_game"), getRatio(this));
		Point positionLevelMenu = new Point(screenSize.x / 4
				- sizeLevelMenu.x / 2, screenSize.y / 2 - sizeLevelMenu.y / 2);

		List<Integer> rules = new ArrayList<Integer>();

		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

		sizeLevelMenu = BitmapHelper.getImageNewSize(this,
				getId("R.drawable.back_button"), getRatio(this));
		positionLevelMenu = new Point(sizeLevelMenu.y / 2, sizeLevelMenu.y / 2);

		ImageView backMenu = BitmapHelper.addImageViewToLayout(this, rl,
				getId("R.drawable.back_button"), sizeLevelMenu, null, rules,
				sizeLevelMenu.x, sizeLevelMenu.y, positionLevelMenu.x,
				positionLevelMenu.y, 0, 0);

		setButtonEvents(backMenu, getId("R.id.back_button"));

		int marginTo = sizeLevelMenu.y + positionLevelMenu.y * 2;

		return marginTo;
	}

	/**
	 * The id is set before the listeners, so the view carries the back_button id that click
	 * handlers compare against.
	 */
	private void setButtonEvents(ImageView image, int id) {
		image.setId(id);
		image.setOnTouchListener(new ButtonHighlighterOnTouchListener(image));
		image.setOnClickListener(new com.cytano.kidapps.global.kidsgamecore.secondmenu.ButtonsOnClickListener(this));

	}

	/**
	 * Both delegates need mSliderView, which exists only after setMenuView has run.
	 */
	public void openAllBoards() {
		mSliderView.openAllBoards();
	}

	public void openFBBoards() {
		mSliderView.openFBBoards();
	}

	public static SliderMenuActivity getInstance() {
		return mInstance;
	}

	public static void setInstance(SliderMenuActivity instance) {
		mInstance = instance;
	}

	/**
	 * needToShow is always set. isNeedToShowInterstitial is set only when an instance has been
	 * registered through setInstance.
	 */
	public static void setNeedToShowInterstitial() {
		needToShow = true;
		if (mInstance != null) {
			isNeedToShowInterstitial = true;
		}
	}

	/**
	 * The ratio maps a virtual cell width to background_flip's real width, so a 120 px cell over a
	 * 240 px image gives 0.5.
	 */
	public static float getRatioForCell(Activity context, int w_virt) {
		BitmapFactory.Options realSize = BitmapHelper.getBitmapOptions(
				context.getResources(),
				SettingsHelper.getId("R.drawable.background_flip", context));

		float ratio = (float) w_virt / realSize.outWidth;
		return ratio;
	}

	/**
	 * The first callback does nothing. The second opens the purchase dialog only when the
	 * interstitial status equals "INTERSTITIAL_STATUS_CLOSE".
	 */
	public void startLoadInterstitialAd() {
		getAdMobHelper().loadInterstitialAd(new Runnable() {

			@Override
			public void run() {
			}
		}, new Runnable() {

			@Override
			public void run() {

				if (getAdMobHelper().getInterstitialStatus().equals(
						"INTERSTITIAL_STATUS_CLOSE")) {
					getPurchaseDialog().show();
				}

			}
		});
	}

}
