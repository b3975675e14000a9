/*
 * Shows a one-text alert over a scaled background image. The constructor fixes the text and
 * whether a trash button appears. onCreate sizes the window from the background at the main-screen
 * ratio times mDiff, puts the text in ALERT_TEXT_POSITION and places the buttons at the points
 * ALERT_POSITIONS keeps under their resource names. One click listener serves both buttons and
 * always ends in cancel(), so a trash click deletes the recordings first and then closes.
 * setImageToCache is the splash step that stores the same images at the same sizes beforehand.
 */
package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytano.kidapps.global.kidsgamecore.R;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.ButtonHighlighterOnTouchListener;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDialogsObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.RecordingGameHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert box sized from the main-screen scale, laid out by DialogAlertConfigApp: a text with a back
 * button and, when it asks before deleting every voice recording, a trash button. Without the trash
 * button it tells that the app cannot go on: closing it finishes the activity.
 */
public class AlertMessageDialog extends Dialog {
	/** Extra factor on top of the main-screen ratio, as in SettingsDialog. */
	public static float mDiff = 3f;
	private Activity mActivity;
	private String mText;
	private boolean mIsTrash;

	/**
	 * isTrash: the trash button deletes every voice recording; without it the dialog only tells
	 * the text and its back button closes it.
	 */
	public AlertMessageDialog(Activity activity, int theme, String text, boolean isTrash) {
		super(activity, theme);
		mActivity = activity;
		mText = text;
		mIsTrash = isTrash;
		// Cancelling covers both the back key and the back button, which calls cancel(). Either
		// way an alert without trash finishes the activity beneath it; with trash the activity
		// stays.
		if (!isTrash) {
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					mActivity.finish();
				}
			});
		}
	}

	/**
	 * The same ratio serves the window, both buttons and the cache, so cached sizes match the
	 * shown ones.
	 */
	public static float getRatioForBackButton(Activity activity) {
		return MainScreenActivity.getRatio(activity) * mDiff;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert);
		float ratio = getRatioForBackButton(mActivity);
		Point size = BitmapHelper.getImageNewSize(mActivity, R.drawable.alert_background, ratio);
		// The window takes the exact scaled size of the background, and the zero ColorDrawable
		// makes the frame transparent so only the image shows.
		getWindow().setLayout(size.x, size.y);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.alertDialog);
		BitmapHelper.addImageViewToLayout(mActivity, rl, R.drawable.alert_background, size, null, null, -1, -1);
		ConfigurationDialogsObject config = ConfigurationAPP.getDialogSettings();
		Rect area = config.ALERT_TEXT_POSITION;
		TextView text = new TextView(mActivity);
		text.setText(mText);
		text.setTextSize(config.SIZE_TEXT);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.CENTER);
		// The text view is the size of the configured rectangle and is placed by its left and top,
		// used as margins from the top-left corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(area.width(), area.height());
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(area.left, area.top, 0, 0);
		rl.addView(text, params);

		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// Only the trash id deletes. The back button falls through to cancel(), which also
				// fires the finishing listener set in the constructor when there is no trash.
				if (v.getId() == R.id.trash_alert) {
					RecordingGameHelper.deleteAllRecords(mActivity);
				}
				cancel();
			}
		};
		addButton(rl, R.drawable.back_button_alert, "R.drawable.back_button_alert", R.id.back_button_alert, ratio, listener);
		if (mIsTrash) {
			addButton(rl, R.drawable.trash_alert, "R.drawable.trash_alert", R.id.trash_alert, ratio, listener);
		}
	}

	private void addButton(RelativeLayout rl, int resId, String namePosition, int id, float ratio,
			View.OnClickListener listener) {
		// The map is keyed by the resource name string, so namePosition must match a key of
		// ALERT_POSITIONS; a missing key yields null and position.x fails.
		Point position = ConfigurationAPP.getDialogSettings().ALERT_POSITIONS.get(namePosition);
		Point imageSize = BitmapHelper.getImageNewSize(mActivity, resId, ratio);
		List<Integer> rules = new ArrayList<Integer>();
		rules.add(RelativeLayout.ALIGN_PARENT_TOP);
		rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView button = BitmapHelper.addImageViewToLayout(mActivity, rl, resId, imageSize, null, rules,
				imageSize.x, imageSize.y, position.x, position.y, 0, 0);
		button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
		button.setId(id);
		button.setOnClickListener(listener);
	}

	/**
	 * Caches the dialog's images at the sizes it shows them, advancing the progress bar once per
	 * image.
	 */
	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
		float ratio = getRatioForBackButton(activity);
		// The trash image is cached even for alerts that will not show it, so this always takes
		// three progress steps.
		int[] images = { R.drawable.alert_background, R.drawable.back_button_alert, R.drawable.trash_alert };
		for (int resId : images) {
			BitmapHelper.addImageToDiskCache(activity, resId, BitmapHelper.getImageNewSize(activity, resId, ratio),
					Bitmap.CompressFormat.PNG, false);
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
	}
}
