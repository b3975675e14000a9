/*
 * The sound ids that SoundPool.load returns are kept in mSounds by raw resource, so playSound
 * needs only the resource id. clearAll swaps in a fresh pool and empties the map, since old ids
 * mean nothing to a new pool. Voices use a separate MediaPlayer held in mVoicePlayer; each new
 * voice and each ending releases it through stopRecordSound, which also runs the caller's onStop.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * The game's sound effects (raw resources loaded ahead into a SoundPool) and the recorded voices
 * (played one at a time); one for the process.
 */
public class SoundsGameHelper {
	private static SoundsGameHelper mInstance;
	private SoundPool mSoundPool = newSoundPool();
	/** Raw resource id to SoundPool sound id. */
	private SparseIntArray mSounds = new SparseIntArray();
	private MediaPlayer mVoicePlayer;

	public static SoundsGameHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SoundsGameHelper();
		}
		return mInstance;
	}

	@SuppressWarnings("deprecation")
	private static SoundPool newSoundPool() {
		// At most four streams sound together, and SoundPool stops one of the playing streams to
		// start a fifth; quality 0 is the default.
		return new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSound(Context context, int resId) {
		// load decodes in the background and returns at once, so a play right after loading may be
		// silent; a resource loaded twice keeps only its newer sound id.
		mSounds.put(resId, mSoundPool.load(context, resId, 1));
	}

	/** Plays a sound loaded with loadSound; one never loaded stays silent. */
	public void playSound(int resId) {
		// Plays at full volume on both channels, priority 1, with no loop (0) and at normal rate
		// (1f).
		mSoundPool.play(mSounds.get(resId), 1f, 1f, 1, 0, 1f);
	}

	public void clearAll() {
		mSoundPool.release();
		mSoundPool = newSoundPool();
		mSounds.clear();
		// Passing null stops the voice without running anyone's onStop.
		stopRecordSound(null);
	}

	public int getSoundDuration(Context context, FileDescriptor fd, long startOffset, long length) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(fd, startOffset, length);
			player.prepare();
			// Returns the duration in milliseconds of the prepared file, or 0 on a read failure;
			// the temporary player is released either way.
			return player.getDuration();
		} catch (IOException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName() + "::getSoundDuration()", e.getMessage(), e);
			return 0;
		} finally {
			player.release();
		}
	}

	/**
	 * Plays a recorded voice in place of any voice still playing; onStop (may be null) runs when it
	 * ends or cannot play.
	 */
	public void playRecordSound(Context context, FileDescriptor fd, long startOffset, long length,
			final Runnable onStop) {
		// The previous voice is dropped with null, so its onStop never runs.
		stopRecordSound(null);
		mVoicePlayer = new MediaPlayer();
		mVoicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopRecordSound(onStop);
			}
		});
		try {
			mVoicePlayer.setDataSource(fd, startOffset, length);
			mVoicePlayer.prepare();
			mVoicePlayer.start();
		} catch (IOException e) {
			FlurryHelper.addError(SoundsGameHelper.class.getName() + "::playRecordSound()", e.getMessage(), e);
			// The failed player is released and onStop runs at once, just as on completion.
			stopRecordSound(onStop);
		}
	}

	private void stopRecordSound(Runnable onStop) {
		// The null check makes repeated calls do nothing more.
		if (mVoicePlayer != null) {
			mVoicePlayer.release();
			mVoicePlayer = null;
		}
		if (onStop != null) {
			onStop.run();
		}
	}
}
