/*
 * start and the other methods are tied together only through file names. getRecordedFileName gives
 * the name for a record number, start writes to whatever name it is given in getFilesDir,
 * getRecordedInformation reopens that file as a descriptor for a player, and deleteAllRecords
 * removes every file with the shared prefix. start returns at once; the recording ends in a
 * Handler callback after RECORD_TIME, and onStop runs once on either path.
 */
package com.cytano.kidapps.global.utils.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the voice recorder's voices from the microphone into the app's own files, one file per
 * record, and opens them again for playing.
 */
public class RecordingGameHelper {
	private static final String FILE_PREFIX = "voice_record_";
	/** A recording stops by itself after this many milliseconds. */
	private static final int RECORD_TIME = 5000;

	/** An open recording in the (descriptor, offset, length) form that MediaPlayer takes. */
	public static class FileInformation {
		public FileDescriptor fileDescriptor;
		public long startOffset;
		public long length;
		// Keeps the descriptor open as long as this information is in use.
		private FileInputStream stream;
	}

	public static String getRecordedFileName(int record) {
		// Record 3 gives "voice_record_3.3gp"; the prefix is what deleteAllRecords matches.
		return FILE_PREFIX + record + ".3gp";
	}

	/**
	 * Records into the file soundName and stops after RECORD_TIME, then runs onStop. When recording
	 * cannot start or fails, the file is removed and onStop runs all the same.
	 */
	public void start(Context context, String soundName, final Runnable onStop) {
		final File file = new File(context.getFilesDir(), soundName);
		final MediaRecorder recorder = new MediaRecorder();
		try {
			// Opening the stream creates or empties the file, so an older recording with the same
			// name is replaced.
			final FileOutputStream output = new FileOutputStream(file);
			// The recorder must be set up in this order: source, format, encoder, output, then
			// prepare and start. Otherwise MediaRecorder throws IllegalStateException, which the
			// catch handles.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(output.getFD());
			recorder.prepare();
			recorder.start();
			// The Handler posts to the calling thread's Looper, so start must be called on a
			// thread that has one, such as the UI thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						// stop throws when no valid audio was captured; the partial file is then
						// deleted, but release and onStop still run.
						recorder.stop();
						output.close();
					} catch (Exception e) {
						fail(e, file);
					}
					recorder.release();
					onStop.run();
				}
			}, RECORD_TIME);
		} catch (Exception e) {
			// Releasing first frees the microphone before onStop runs, and the file, possibly
			// created empty, is removed.
			recorder.release();
			fail(e, file);
			onStop.run();
		}
	}

	private void fail(Exception e, File file) {
		// Every failure is reported under start(), including a failure from the delayed stop.
		FlurryHelper.addError(RecordingGameHelper.class.getName() + "::start()", e.getMessage(), e);
		file.delete();
	}

	/**
	 * Opens the recording of the given record, or returns null when it has none.
	 */
	public FileInformation getRecordedInformation(int record, Context context) {
		File file = new File(context.getFilesDir(), getRecordedFileName(record));
		if (!file.exists()) {
			return null;
		}
		FileInformation information = new FileInformation();
		try {
			// The descriptor belongs to this stream and stays valid only while the stream is open.
			// startOffset stays 0 and length is the whole file, so a player reads the entire
			// recording.
			information.stream = new FileInputStream(file);
			information.fileDescriptor = information.stream.getFD();
		} catch (IOException e) {
			FlurryHelper.addError(RecordingGameHelper.class.getName() + "::getRecordedInformation()", e.getMessage(), e);
			return null;
		}
		information.length = file.length();
		return information;
	}

	/** Deletes the recordings of every record. */
	public static void deleteAllRecords(Context context) {
		for (File file : context.getFilesDir().listFiles()) {
			if (file.getName().startsWith(FILE_PREFIX)) {
				file.delete();
			}
		}
	}
}
