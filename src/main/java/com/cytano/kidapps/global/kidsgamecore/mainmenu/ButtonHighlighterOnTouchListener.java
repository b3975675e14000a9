/*
 * Tints its ImageView while a finger is down and clears the tint on release or cancel.
 */
package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens an image button while it is pressed. It never consumes the touch, so the click still
 * fires.
 */
public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
	/**
	 * Black at alpha 100 of 255; SRC_ATOP tints only the image's opaque pixels and leaves its
	 * transparent areas clear.
	 */
	private static final int PRESSED_SHADE = Color.argb(100, 0, 0, 0);
	private final ImageView mImageView;

	public ButtonHighlighterOnTouchListener(ImageView imageView) {
		mImageView = imageView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mImageView.setColorFilter(PRESSED_SHADE, PorterDuff.Mode.SRC_ATOP);
			break;
		case MotionEvent.ACTION_UP:
		// Cancel clears it too, so a gesture taken over by a parent does not leave the button
		// dark.
		case MotionEvent.ACTION_CANCEL:
			mImageView.clearColorFilter();
			break;
		}
		return false;
	}
}
