package com.cytano.kidapps.global.kidsgamecore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** SKELETON */
public class VoiceRecorderDialog extends Dialog {
	public static class CommandOption {
		public int record;
		public String action;
	}

	public VoiceRecorderDialog(Context context, int theme) {
		super(context, theme);
	}

	public Activity getActivity() {
		return null;
	}

	public void disableAll(CommandOption except) {
	}

	public void enableAll() {
	}

	public static void setImageToCache(Activity activity, ProgressBar progressBar) {
	}
}
