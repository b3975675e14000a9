/*
 * Places the four settings-dialog buttons (music, close, mic, sound) in a scaled 2×2 grid box.
 * Their top-left margins are stored in the shared ConfigurationDialogsObject under view-id names.
 * Each button is centred in its cell, nudged by a per-cell rule, and then shifted back by an
 * offset taken from cell (1,1).
 */
package com.cytano.kidapps.config;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.cytano.kidappgames.sealife.memory.free.R;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationDialogsObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;

import java.util.HashMap;

public class DialogSettingsConfigApp {
	private float mRatio;
	private ConfigurationDialogsObject mConfig;
	private Context mContext;

	/**
	 * These offsets are set while cell (1,1) is laid out and are subtracted from every margin.
	 * They stay 0 until then, so music_on has to be computed first, which it is.
	 */
	int myOffSetX = 0;
	int myOffSetY = 0;

	public DialogSettingsConfigApp(float ratio, Context context) {
		mRatio = SettingsDialog.mDiff * ratio;
		mConfig = ConfigurationAPP.getDialogSettings();
		mContext = context;

		if (mConfig == null) {
			mConfig = new ConfigurationDialogsObject();
		}
		setSettingsPosition();
	}

	/**
	 * The box is a design rectangle of 365×259, offset by (47, 160) and scaled by mRatio.
	 */
	private Rect getRealPositionOfBox() {
		int left = (int) (47 * mRatio);
		int top = (int) (160 * mRatio);
		int right = (int) (365 * mRatio) + left;
		int bottom = (int) (259 * mRatio) + top;
		Rect rect = new Rect(left, top, right, bottom);

		return rect;
	}

	private void setSettingsPosition() {
		mConfig.SETTINGS_POSITIONS = new HashMap<String, Point>();
		mConfig.SETTINGS_POSITIONS.put("R.id.music_on",
				getMargin(R.drawable.music_on, 1, 1));
		mConfig.SETTINGS_POSITIONS.put("R.id.close_btn",
				getMargin(com.cytano.kidapps.global.kidsgamecore.R.drawable.close_btn, 1, 2));
		mConfig.SETTINGS_POSITIONS.put("R.id.mic_on",
				getMargin(R.drawable.mic_on, 2, 1));
		mConfig.SETTINGS_POSITIONS.put("R.id.sound_on",
				getMargin(R.drawable.sound_on, 2, 2));
	}

	private Point getMargin(int resId, int row, int col) {
		// 365 259
		Point imageSize = BitmapHelper.getImageNewSize(mContext, resId, mRatio);
		Rect sizeOfBox = getRealPositionOfBox();

		int amountRows = 2;
		int amountCols = 2;
		int celWidth = sizeOfBox.width() / amountCols;
		int celHeight = sizeOfBox.height() / amountRows;

		// Example at mRatio 1.0: the cells are 182×129. For (2,2) with a 40×40 image, left =
		// 182+91-20+47 = 300 and top = 129+64-20+160 = 333. The nudge then gives top 308 and left
		// 345.
		int leftMargin = (celWidth * (col - 1)) + (celWidth / 2)
				- (imageSize.x / 2) + sizeOfBox.left;
		int topMargin = (celHeight * (row - 1)) + (celHeight / 2)
				- (imageSize.y / 2) + sizeOfBox.top;

		// For cell (1,1), left becomes 178 and top 268, which sets myOffSetX to 53 (30%) and
		// myOffSetY to 99 (37%).
		if (row == 1 && col == 1) {
			topMargin += celHeight / 2;
			leftMargin += celWidth / 3; 

			myOffSetY = (int) (topMargin * 0.37);
			myOffSetX = (int) (leftMargin * 0.3);
		}
		if (row == 1 && col == 2) {
			topMargin -= celHeight / 3;
		}
		if (row == 2 && col == 1) {
			topMargin += celHeight / 3;
			leftMargin += celWidth / 2;
		}
		if (row == 2 && col == 2) {
			topMargin -= celHeight / 5;
			leftMargin += celWidth / 4;
		}

		// The offsets apply to every cell, so in the example (2,2) ends at (292, 209) and (1,1) at
		// (125, 169).
		return new Point(leftMargin - myOffSetX, topMargin - myOffSetY);
	}

	public void save() {
		ConfigurationAPP.setDialogSettings(mConfig);
	}
}
