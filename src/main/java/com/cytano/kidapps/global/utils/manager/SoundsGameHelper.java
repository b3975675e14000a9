package com.cytano.kidapps.global.utils.manager;

import android.content.Context;

import java.io.FileDescriptor;

/** SKELETON */
public class SoundsGameHelper {
	public static SoundsGameHelper getInstance() {
		return new SoundsGameHelper();
	}

	public void clearAll() {
	}

	public int getSoundDuration(Context context, FileDescriptor fd, long startOffset, long length) {
		return 0;
	}

	public void playRecordSound(Context context, FileDescriptor fd, long startOffset, long length, Runnable onStop) {
	}
}
