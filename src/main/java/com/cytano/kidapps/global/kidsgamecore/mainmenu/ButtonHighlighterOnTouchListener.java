package com.cytano.kidapps.global.kidsgamecore.mainmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** SKELETON */
public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {
	public ButtonHighlighterOnTouchListener(ImageView imageView) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
