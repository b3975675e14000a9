package com.cytano.kidapps.global.utils.manager;

import android.content.Context;

import java.io.FileDescriptor;

/** SKELETON */
public class RecordingGameHelper {
	public static class FileInformation {
		public FileDescriptor fileDescriptor;
		public long startOffset;
		public long length;
	}

	public static String getRecordedFileName(int record) {
		return "";
	}

	public void start(Context context, String soundName, Runnable onStop) {
	}

	public FileInformation getRecordedInformation(int record, Context context) {
		return null;
	}
}
