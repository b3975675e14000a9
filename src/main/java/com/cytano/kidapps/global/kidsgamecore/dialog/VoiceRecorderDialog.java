/*
 * Builds the voice recorder window. The constructor measures the background at the base ratio.
 * onCreate asks for the microphone if needed, lays the background on the root and fills
 * voiceDialogContainer with a picture over a record and a play button for each record, row by row
 * as the voices board lists them. Every view there carries a fresh CommandOption tag:
 * DialogVoiceButtonsOnClickListener reads it to learn the record and action, and disableAll takes
 * it back to spare the busy button. setImageToCache stores all these images beforehand under the
 * size name "voice", at the ratios onCreate uses.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDiffRatio;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The voice recorder, sized from the main-screen scale: one record per game picture (the picture,
 * a record and a play button) in the rows of the voices list, with close and trash buttons.
 * DialogVoiceButtonsOnClickListener serves every button.
 */
public class VoiceRecorderDialog extends Dialog {
	/** Tag of every view in voiceDialogContainer: its record and action ("picture", "rec" or "play"). */
	public static class CommandOption {
		/**
		 * Numbered from 1 across all rows, so the first record of the second row follows the last
		 * record of the first.
		 */
		public int record;
		public String action;
	}

	/** Extra factor on the main-screen ratio, as in SettingsDialog. */
	private static final float DIFF = 3f;
	/** Space around and between the records, in units of the dialog's ratio. */
	private static final int GAP = 20;
	/** Size name of the cached images: the pictures and close_btn are cached at other sizes too. */
	private static final String SIZE_NAME = "voice";
	/**
	 * Rules shared by every record view: each one is placed by left and top margins from the
	 * container's top-left corner.
	 */
	private static final List<Integer> TOP_LEFT = Arrays.asList(RelativeLayout.ALIGN_PARENT_TOP,
			RelativeLayout.ALIGN_PARENT_LEFT);

	private Activity mActivity;
	private Point mSize;

	public VoiceRecorderDialog(Context context, int theme) {
		super(context, theme);
		mActivity = (Activity) context;
		// Measured once, at construction, from the background at the base ratio with no per-screen
		// factor; onCreate sizes the window to it.
		mSize = BitmapHelper.getImageNewSize(context, R.drawable.voice_recorder_background, getRatio(mActivity, null));
	}

	public Activity getActivity() {
		return mActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_voice_recorder);
		getWindow().setLayout(mSize.x, mSize.y);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Android 6 and later grant the microphone while the app runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& mActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			// The result of request code 0 goes to the activity, and the dialog builds its buttons
			// whether or not the permission is granted.
			mActivity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}

		RelativeLayout root = (RelativeLayout) findViewById(R.id.voiceRecorderDialog);
		BitmapHelper.addImageViewToLayout(mActivity, root, R.drawable.voice_recorder_background, SIZE_NAME, 0, mSize,
				null, null, -1, -1, 0, 0, 0, 0);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.voiceDialogContainer);
		// The background was just added to the root after inflation, so without this it would be
		// drawn over the records.
		container.bringToFront();

		DialogVoiceButtonsOnClickListener listener = new DialogVoiceButtonsOnClickListener(this);
		// Example: a base ratio of 0.5 gives a gap of 10 pixels. The cast truncates, so a ratio of
		// 0.55 gives 11.
		int gap = (int) (GAP * getRatio(mActivity, null));
		// Every picture takes the size of picture 1, so the grid assumes that all pictures share
		// its proportions.
		Point icon = BitmapHelper.getImageNewSize(mActivity, getPictureId(mActivity, 1),
				getRatio(mActivity, ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN));
		float buttonRatio = getRatio(mActivity, ConfigurationDiffRatio.VOICE_RECORDER_BUTTONS_SCREEN);
		Point button = BitmapHelper.getImageNewSize(mActivity, R.drawable.voice_rec_btn, buttonRatio);
		int record = 1;
		int top = gap;
		for (int columns : getRows(mActivity)) {
			for (int column = 0; column < columns; column++, record++) {
				// Example: with a gap of 10 and icons 100 wide, column 0 starts at 10, column 1 at
				// 120 and column 2 at 230.
				int left = gap + column * (icon.x + gap);
				// Under the picture, the record button and then the play button.
				addImage(container, getPictureId(mActivity, record), icon, TOP_LEFT, left, top, 0, 0)
						.setTag(getCommand(record, "picture"));
				addButton(container, R.drawable.voice_rec_btn, button, TOP_LEFT, left, top + icon.y, 0, 0, listener)
						.setTag(getCommand(record, "rec"));
				addButton(container, R.drawable.voice_play_btn, button, TOP_LEFT, left + button.x, top + icon.y, 0, 0,
						listener).setTag(getCommand(record, "play"));
			}
			// Each row is one picture plus one button high, followed by the gap.
			top += icon.y + button.y + gap;
		}

		button = BitmapHelper.getImageNewSize(mActivity, R.drawable.close_btn, buttonRatio);
		// Through their margins, close sits one gap from the top and right edges and trash one gap
		// from the bottom and right. Their ids let setButtonsEnabled reach them outside the
		// container.
		addButton(root, R.drawable.close_btn, button, Arrays.asList(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.ALIGN_PARENT_RIGHT), 0, gap, gap, 0, listener).setId(R.id.close_voice_record_btn);
		button = BitmapHelper.getImageNewSize(mActivity, R.drawable.voice_trash_btn, buttonRatio);
		addButton(root, R.drawable.voice_trash_btn, button, Arrays.asList(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.ALIGN_PARENT_RIGHT), 0, 0, gap, gap, listener).setId(R.id.trash_records);
	}

	/** Every button but except stops taking clicks (while except records or plays). */
	public void disableAll(CommandOption except) {
		setButtonsEnabled(false, except);
	}

	public void enableAll() {
		setButtonsEnabled(true, null);
	}

	/**
	 * Walks only the direct children of the container; the close and trash buttons live on the
	 * root, so they are set by id.
	 */
	private void setButtonsEnabled(boolean enabled, CommandOption except) {
		RelativeLayout container = (RelativeLayout) findViewById(R.id.voiceDialogContainer);
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view.getTag() != except) {
				view.setEnabled(enabled);
			}
		}
		findViewById(R.id.close_voice_record_btn).setEnabled(enabled);
		findViewById(R.id.trash_records).setEnabled(enabled);
	}

	private static CommandOption getCommand(int record, String action) {
		CommandOption command = new CommandOption();
		command.record = record;
		command.action = action;
		return command;
	}

	private ImageView addImage(RelativeLayout layout, int resId, Point size, List<Integer> rules, int left, int top,
			int right, int bottom) {
		return BitmapHelper.addImageViewToLayout(mActivity, layout, resId, SIZE_NAME, 0, size, null,
				rules, size.x, size.y, left, top, right, bottom);
	}

	private ImageView addButton(RelativeLayout layout, int resId, Point size, List<Integer> rules, int left, int top,
			int right, int bottom, View.OnClickListener listener) {
		ImageView button = addImage(layout, resId, size, rules, left, top, right, bottom);
		button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
		button.setOnClickListener(listener);
		return button;
	}

	/**
	 * The main-screen ratio times DIFF, and times the factor ConfigurationDiffRatio keeps for
	 * screen unless that is null.
	 */
	private static float getRatio(Activity activity, String screen) {
		float ratio = MainScreenActivity.getRatio(activity) * DIFF;
		// Example: a main ratio of 0.2 gives 0.6, and a factor of 0.5 for the screen then gives
		// 0.3.
		return screen == null ? ratio : ratio * ConfigurationDiffRatio.getDiff(screen, activity);
	}

	/** Record n is the voice of picture n. */
	private static int getPictureId(Context context, int record) {
		// The name is the picture template followed by the record number, the same names GameLogic
		// uses for card faces.
		return BitmapHelper.getIdByString(
				ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.PICTURE_CHAR_VOICE) + record, context);
	}

	/** The number of records in each row. */
	private static List<Integer> getRows(Context context) {
		// Only the first entry of the voices list shapes the dialog. Its matrixColl gives each
		// row's size, e.g. [4, 4, 4] is three rows of four, records 1 to 12.
		return GameSettings.getInstance(context).getVoicesList().get(0).matrixColl;
	}

	/**
	 * Caches every image of the dialog at the size it shows it, advancing the progress bar once per
	 * image.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
		float buttonRatio = getRatio(activity, ConfigurationDiffRatio.VOICE_RECORDER_BUTTONS_SCREEN);
		// Five steps for the background and buttons come first, then one per record, e.g. 17 steps
		// for twelve records.
		addImageToCache(activity, progressBar, R.drawable.voice_recorder_background, getRatio(activity, null));
		addImageToCache(activity, progressBar, R.drawable.voice_rec_btn, buttonRatio);
		addImageToCache(activity, progressBar, R.drawable.voice_play_btn, buttonRatio);
		addImageToCache(activity, progressBar, R.drawable.close_btn, buttonRatio);
		addImageToCache(activity, progressBar, R.drawable.voice_trash_btn, buttonRatio);
		// The record count is the sum of the row sizes, matching the records onCreate lays out, so
		// each picture is cached once.
		int records = 0;
		for (int columns : getRows(activity)) {
			records += columns;
		}
		for (int record = 1; record <= records; record++) {
			addImageToCache(activity, progressBar, getPictureId(activity, record),
					getRatio(activity, ConfigurationDiffRatio.VOICE_RECORDER_ICONS_SCREEN));
		}
	}

	private static void addImageToCache(Activity activity, ProgressBar progressBar, int resId, float ratio) {
		// Cached under "voice" at the size computed from the ratio, matching the size name and the
		// sizes that addImage passes.
		BitmapHelper.addImageToDiskCache(activity, resId, SIZE_NAME, BitmapHelper.getImageNewSize(activity, resId, ratio),
				Bitmap.CompressFormat.PNG, false);
		CacheUtil.getInstance().increaseProgressBar(progressBar);
	}
}
