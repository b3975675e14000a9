/*
 * mBackGround is static, so every SoundsManager shares one player and its position: a pause on one
 * screen and a play on another resume the same track. Each instance keeps the application context,
 * which is also what the static player is created with.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.game.GameLogic;
import com.cytano.kidapps.global.utils.configuration.ConfigurationNamesObject;

/**
 * Background music, one looping player for the whole process that follows the music setting, and
 * the loading of the game's sounds for the splash.
 */
public class SoundsManager {
	private static MediaPlayer mBackGround;
	private Context mContext;

	public SoundsManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public void playBackGround() {
		// With music off, the call returns and leaves any existing player as it is.
		if (!SettingsHelper.getBoolean("music_setting", true, mContext)) {
			return;
		}
		if (mBackGround == null) {
			// create gives null when the file cannot be played
			mBackGround = MediaPlayer.create(mContext, SettingsHelper.getId("R.raw.background_music", mContext));
			if (mBackGround == null) {
				return;
			}
			// create returns an already prepared player, so it can start at once; looping keeps it
			// going with no completion step.
			mBackGround.setLooping(true);
		}
		if (!mBackGround.isPlaying()) {
			mBackGround.start();
		}
	}

	public void stopPlayingBackGround() {
		if (mBackGround != null && mBackGround.isPlaying()) {
			// pause keeps the position, so the next playBackGround continues from there.
			mBackGround.pause();
		}
	}

	/** Loads the pictures' sounds into SoundsGameHelper, one progress step each. */
	public void loadMainSounds(ProgressBar progressBar) {
		String soundName = ConfigurationNamesObject.getSoundTemplateName(ConfigurationNamesObject.SOUND_CHAR_VOICE);
		// Pictures count from 1 up to COUNT_OF_PICTURES inclusive, and each sound name is the
		// template name with the number appended; for picture 2 that is the name plus "2".
		for (int picture = 1; picture <= GameLogic.COUNT_OF_PICTURES; picture++) {
			SoundsGameHelper.getInstance().loadSound(mContext, SettingsHelper.getId(soundName + picture, "raw", mContext));
			CacheUtil.getInstance().increaseProgressBar(progressBar);
		}
	}
}
