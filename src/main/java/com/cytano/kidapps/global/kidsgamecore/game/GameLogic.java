/*
 * Runs the memory game of one board after another. setSceneElements takes the board for the type
 * and level from GameSettings, deals shuffled pairs into it and lays out a hidden face under a
 * back for each cell. mCardListener turns the backs, compares each second card with the first and
 * counts matches in mConfig. levelPassed then either clears the board and rebuilds it for the next
 * level, or finishes the activity. setImageToCache runs before the game (SubSplashActivity runs it
 * on a worker thread) and stores the game offset and the images under the size names
 * setSceneElements uses. mHandler holds the delayed flip-backs and the level change; clear drops
 * them.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.game.utils.CartoonMemoryHelper;
import com.cytano.kidapps.global.kidsgamecore.game.utils.GameConfig;
import com.cytano.kidapps.global.kidsgamecore.game.utils.MatrixCells;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The pairs game on the board of one level: rows of face-down cards, two of each picture. When
 * every pair is found the next open level is laid out in place, else the game returns to the slider.
 */
public class GameLogic {
	public static final int LVLS_TO_SHOW = 3;
	/** Pictures and their sounds are named by their template followed by 1 to COUNT_OF_PICTURES. */
	public static final int COUNT_OF_PICTURES = 12;
	private static final int COUNT_OF_LEVELS = 20;
	/** How long a wrong pair, or the last pair of a level, stays in sight, in ms. */
	private static final int PAUSE = 1000;
	private static final String SIZE_NAME = "game";

	/**
	 * Counts the levels this instance has completed: incremented once per level and not reset
	 * here.
	 */
	public int passedLvls = 0;

	private GameActivity mActivity;
	private int mType;
	private int mLevel;
	private int mTopOffset;
	private RelativeLayout mContainer;
	private GameConfig mConfig;
	/**
	 * Bound to the looper of the thread that builds GameLogic, so the delayed flips and level
	 * changes run on that thread.
	 */
	private Handler mHandler = new Handler();
	/** Card backs in board order; a back's tag is its face view, a face's tag its picture number. */
	private ArrayList<View> mCards = new ArrayList<View>();

	public GameLogic(GameActivity activity, int type, int level, int topOffset) {
		mActivity = activity;
		mType = type;
		mLevel = level;
		mTopOffset = topOffset;
		mContainer = (RelativeLayout) activity.findViewById(activity.getId("R.id.secondMenuContainer"));
	}

	/**
	 * Type 2 boards follow the 20 boards of type 1 in the full list: type 1 level 3 reads index 2,
	 * type 2 level 3 reads index 22. mCards must be empty on entry, as levelPassed ensures.
	 */
	public void setSceneElements() {
		MatrixCells board = GameSettings.getInstance(mActivity).getFullMatrixList()
				.get((mType == 2 ? COUNT_OF_LEVELS : 0) + mLevel - 1);
		Point screenSize = BitmapHelper.getScreenSize(mActivity);
		int offset = CartoonMemoryHelper.getGameOffset(mActivity);
		int cellSize = getCellSize(mActivity, board, mTopOffset);
		Point size = new Point(cellSize, cellSize);
		float ratio = SliderMenuActivity.getRatioForCell(mActivity, cellSize);
		int color = Color.parseColor(board.cellColor);
		int flipId = SettingsHelper.getId("R.drawable.background_flip", mActivity);
		String pictureName = ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.PICTURE_CHAR_VOICE);
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

		// One picture number per cell in reading order; the board must have twice as many cells as
		// its count of pictures, since the loop takes one entry per cell.
		ArrayList<Integer> pictures = getShuffledPairs(board.getCountOfPictures());
		int rows = board.getJ();
		// The rows are centred in the space below topOffset, each row on its own.
		int top = mTopOffset + (screenSize.y - mTopOffset - rows * cellSize - (rows - 1) * offset) / 2;
		int card = 0;
		for (int j = 0; j < rows; j++) {
			// Each row is centred on its own width: on a screen 1920 wide, 4 cells of 280 with
			// offset 19 give (1920−1120−57)/2 = 371.
			int left = (screenSize.x - board.getI_J(j) * cellSize - (board.getI_J(j) - 1) * offset) / 2;
			for (int i = 0; i < board.getI_J(j); i++) {
				int x = left + i * (cellSize + offset);
				int y = top + j * (cellSize + offset);
				int picture = pictures.get(card++);
				// The size name joins "game" and the cell size, e.g. "game280", the same name
				// setImageToCache caches under for that size.
				ImageView face = BitmapHelper.addImageViewToLayout(mActivity, mContainer,
						SettingsHelper.getId(pictureName + picture, "drawable", mActivity), SIZE_NAME + cellSize, 0, size,
						null, rules, cellSize, cellSize, x, y, 0, 0, color, ratio);
				face.setTag(picture);
				face.setVisibility(View.INVISIBLE);
				ImageView back = BitmapHelper.addImageViewToLayout(mActivity, mContainer, flipId, SIZE_NAME + cellSize, 0,
						size, null, rules, cellSize, cellSize, x, y, 0, 0, color, ratio);
				// The back is added after the face, so it is drawn over it. Its tag links it to
				// the face, whose tag is the picture number the listener compares.
				back.setTag(face);
				back.setOnClickListener(mCardListener);
				mCards.add(back);
			}
		}
		// A fresh GameConfig for each level, so the match count and first-click state of the last
		// board do not carry over.
		mConfig = new GameConfig();
		mConfig.prefix = ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE);
		mConfig.sizeOfGame = mCards.size();
		mConfig.canClick = true;
	}

	public void clear() {
		mHandler.removeCallbacksAndMessages(null);
	}

	public void statisticLevel(String event, int type, int level) {
		FlurryHelper.addLog(FlurryHelper.SCREEN_GAME, event, FlurryHelper.getParrams(
				new BasicNameValuePair("Type", Integer.toString(type)),
				new BasicNameValuePair("Level", Integer.toString(level))));
	}

	/**
	 * Caches the card back and every picture at the cell size of each level from firstLevel on (13
	 * progress steps a level) and sets the game offset that the cell sizes depend on. The boards of
	 * type 2 have the shapes of type 1, so type 1 gives the sizes.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar, int firstLevel, int count) {
		// Example: a screen 1920 wide gives an offset of 19 pixels. It is stored here because
		// getCellSize reads it back.
		CartoonMemoryHelper.setGameOffset(activity, BitmapHelper.getScreenSize(activity).x / 100);
		// The space GameActivity.setMenuButtons takes above the board: the back button and its insets.
		Point sizeBack = BitmapHelper.getImageNewSize(activity, SettingsHelper.getId("R.drawable.back_button", activity),
				GameActivity.getRatio(activity));
		// The integer halving rounds the extra space down to an even number: a back button 45 high
		// gives 45 + 44 = 89.
		int topOffset = sizeBack.y + sizeBack.y / 2 * 2;
		String pictureName = ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.PICTURE_CHAR_VOICE);
		ArrayList<Integer> images = new ArrayList<Integer>();
		images.add(SettingsHelper.getId("R.drawable.background_flip", activity));
		for (int picture = 1; picture <= COUNT_OF_PICTURES; picture++) {
			images.add(SettingsHelper.getId(pictureName + picture, "drawable", activity));
		}
		for (int level = firstLevel; level < firstLevel + count; level++) {
			// Always indexes the type 1 boards, level − 1, whatever type will be played.
			int cellSize = getCellSize(activity, GameSettings.getInstance(activity).getFullMatrixList().get(level - 1),
					topOffset);
			Point size = new Point(cellSize, cellSize);
			for (int resId : images) {
				// One file per image and cell size, so levels that share a cell size write the
				// same entry again.
				BitmapHelper.addImageToDiskCache(activity, resId, SIZE_NAME + cellSize, size, Bitmap.CompressFormat.PNG,
						false, null, 0, SliderMenuActivity.getRatioForCell(activity, cellSize));
				CacheUtil.getInstance().increaseProgressBar(progressBar);
			}
		}
	}

	/**
	 * The board fills the full screen width and the height below topOffset, with the stored game
	 * offset between cells.
	 */
	private static int getCellSize(Activity activity, MatrixCells board, int topOffset) {
		Point screenSize = BitmapHelper.getScreenSize(activity);
		return CartoonMemoryHelper.getVirtSize(board.getI(), screenSize.x, board.getJ(), screenSize.y - topOffset,
				CartoonMemoryHelper.getGameOffset(activity));
	}

	/** Picks count different pictures at random and returns each twice, shuffled. */
	private static ArrayList<Integer> getShuffledPairs(int count) {
		ArrayList<Integer> pictures = new ArrayList<Integer>();
		for (int picture = 1; picture <= COUNT_OF_PICTURES; picture++) {
			pictures.add(picture);
		}
		Collections.shuffle(pictures);
		ArrayList<Integer> pairs = new ArrayList<Integer>(pictures.subList(0, count));
		// ArrayList.addAll copies its argument to an array first, so adding the list to itself
		// doubles it.
		pairs.addAll(pairs);
		Collections.shuffle(pairs);
		return pairs;
	}

	private final View.OnClickListener mCardListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// Blocked while a wrong pair is on show and after the last pair of a level, until the
			// next board's config.
			if (!mConfig.canClick) {
				return;
			}
			int picture = (Integer) ((View) v.getTag()).getTag();
			turn(v, true);
			playSound(picture);
			// The first card of a try only records its index and picture. Its back is now
			// invisible, so it cannot be clicked again as the second.
			if (mConfig.curClick == 0) {
				mConfig.curClick = 1;
				mConfig.actualClick = mCards.indexOf(v);
				mConfig.cur_item = String.valueOf(picture);
				return;
			}
			mConfig.curClick = 0;
			if (mConfig.cur_item.equals(String.valueOf(picture))) {
				mConfig.countOfOpen++;
				// Example: a board of 12 cards is passed on the 6th match; matched cards simply
				// stay open.
				if (mConfig.countOfOpen * 2 == mConfig.sizeOfGame) {
					levelPassed();
				}
			} else {
				// first is captured now because mConfig.actualClick may be overwritten by the time
				// the runnable runs; both cards turn back after PAUSE.
				mConfig.canClick = false;
				final View first = mCards.get(mConfig.actualClick);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						turn(first, false);
						turn(v, false);
						mConfig.canClick = true;
					}
				}, PAUSE);
			}
		}
	};

	/** Shows a card's face (open) or its back. */
	private static void turn(View back, boolean isOpen) {
		back.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
		((View) back.getTag()).setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
	}

	/** The recorded voice for the picture where there is one and the mic setting is on, else its sound. */
	private void playSound(int picture) {
		// Both settings default to on when never saved; with sound off nothing plays, recording or
		// not.
		if (!SettingsHelper.getBoolean("sound_setting", true, mActivity)) {
			return;
		}
		RecordingGameHelper.FileInformation voice = null;
		if (SettingsHelper.getBoolean("mic_setting", true, mActivity)) {
			voice = new RecordingGameHelper().getRecordedInformation(picture, mActivity);
		}
		if (voice != null) {
			SoundsGameHelper.getInstance().playRecordSound(mActivity, voice.fileDescriptor, voice.startOffset,
					voice.length, null);
		} else {
			// The fallback is the raw resource named by the sound template and the picture number.
			SoundsGameHelper.getInstance().playSound(SettingsHelper.getId(mConfig.prefix + picture, "raw", mActivity));
		}
	}

	private void levelPassed() {
		mConfig.canClick = false;
		passedLvls++;
		statisticLevel(FlurryHelper.LEVEL_PLAYED, mType, mLevel);
		// After level 20 the slider's current level stays at 20.
		SliderMenuActivity.setCurrentLevel(Math.min(mLevel + 1, COUNT_OF_LEVELS));
		// Decided now, before the pause, from the purchase state; level 20 never has a next level.
		final boolean isNextOpen = mLevel < COUNT_OF_LEVELS && mActivity.getPurchaseHelper().isActiveLevel(mLevel + 1);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isNextOpen) {
					mActivity.finish();
					return;
				}
				// Both the face (the back's tag) and the back are removed before the board is
				// rebuilt for mLevel + 1 with the same type.
				for (View back : mCards) {
					mContainer.removeView((View) back.getTag());
					mContainer.removeView(back);
				}
				mCards.clear();
				mLevel++;
				setSceneElements();
			}
		}, PAUSE);
	}
}
