package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;

/** SKELETON */
public class ButtonsOnClickListener implements View.OnClickListener {
	public ButtonsOnClickListener(BaseActivity activity) {
	}

	@Override
	public void onClick(View view) {
	}
}
