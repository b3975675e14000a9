/*
 * Lays out the alert dialog: a text area and two button images, back on the left and trash on the
 * right. Positions are in pixels, scaled from a fixed design by AlertMessageDialog.mDiff times the
 * screen ratio. Results go into the ConfigurationDialogsObject held by ConfigurationAPP, or into a
 * new one if none exists, and save writes it back.
 */
package com.cytano.kidapps.config;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import com.cytano.kidappgames.sealife.memory.free.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDialogsObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import java.util.HashMap;

public class DialogAlertConfigApp {
	private Activity mContext;

	private float mRatio;

	private ConfigurationDialogsObject mConfig;

	public DialogAlertConfigApp(float ratio, Activity context) {
		mContext = context;
		// Example: an mDiff of 1.2 with a ratio of 0.5 gives an mRatio of 0.6.
		mRatio = AlertMessageDialog.mDiff * ratio;

		mConfig = ConfigurationAPP.getDialogSettings();

		if (mConfig == null) {
			mConfig = new ConfigurationDialogsObject();
		}

		mConfig.ALERT_TEXT_POSITION = getAreaForTextBox();
		// The alert map is replaced with a new map keyed by drawable names. The settings positions
		// in the same object are left unchanged.
		mConfig.ALERT_POSITIONS = new HashMap<String, Point>();
		mConfig.ALERT_POSITIONS.put("R.drawable.back_button_alert",
				getBoxPosition(1));
		mConfig.ALERT_POSITIONS.put("R.drawable.trash_alert",
				getBoxPosition(2));

		mConfig.SIZE_TEXT = 20;
	}

	private Point getBoxPosition(int pos) {
		Point margin = new Point();
		// Image sizes use the scale from getRatioForBackButton, not mRatio, so images and areas
		// can scale differently. Both sizes are computed on every call, even though only one is
		// used.
		float ratio = AlertMessageDialog.getRatioForBackButton(mContext);

		Point imageSize_trash = BitmapHelper.getImageNewSize(mContext,
				R.drawable.trash_alert, ratio);
		Point imageSize_back = BitmapHelper.getImageNewSize(mContext,
				R.drawable.back_button_alert, ratio);

		if (pos == 1) {
			Rect leftPosition = getAreaForLeftButton();

			// Centres the image horizontally in its area and aligns it to the area's top. Example
			// at mRatio 1 with a 60 px image: 76 + 130/2 - 30 = 111. A pos other than 1 or 2
			// returns (0, 0).
			margin.x = leftPosition.left + leftPosition.width() / 2 - imageSize_back.x / 2;
			margin.y = leftPosition.top;

		} else if (pos == 2) {
			Rect rightPosition = getAreaForRightButton();

			margin.x = rightPosition.left + rightPosition.width() / 2 - imageSize_trash.x / 2;
			margin.y = rightPosition.top;
		}

		return margin;
	}

	private Rect getAreaForTextBox() {
		// In each area rectangle, right and bottom are the scaled left or top plus a scaled width
		// or height, so each term is truncated separately.
		int left = (int) (66 * mRatio);
		int top = (int) (79 * mRatio);
		int right = (int) (324 * mRatio) + left;
		int bottom = (int) (250 * mRatio) + top;

		Rect rect = new Rect(left, top, right, bottom);
		return rect;
	}

	private Rect getAreaForLeftButton() {
		int left = (int) (76 * mRatio);
		int top = (int) (298 * mRatio);
		int right = (int) (130 * mRatio) + left;
		int bottom = (int) (79 * mRatio) + top;

		Rect rect = new Rect(left, top, right, bottom);
		return rect;
	}

	private Rect getAreaForRightButton() {
		int left = (int) (210 * mRatio);
		int top = (int) (305 * mRatio);
		int right = (int) (138 * mRatio) + left;
		int bottom = (int) (70 * mRatio) + top;

		Rect rect = new Rect(left, top, right, bottom);
		return rect;
	}

	public void save() {
		ConfigurationAPP.setDialogSettings(mConfig);
	}
}
