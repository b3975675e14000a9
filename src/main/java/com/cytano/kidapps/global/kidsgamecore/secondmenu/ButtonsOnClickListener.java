/*
 * Handles every click on the game-type menu. It keeps the background music going, then either
 * finishes the activity or starts the activity's next screen with the clicked button's type as the
 * "type" extra.
 */
package com.cytano.kidapps.global.kidsgamecore.secondmenu;

import android.content.Intent;
import android.view.View;

import com.cytano.kidapps.global.kidsgamecore.main.BaseActivity;

/**
 * The back button closes the screen; a game type's button, tagged with its type, opens the next
 * screen for that type. Both keep the music playing.
 */
public class ButtonsOnClickListener implements View.OnClickListener {
	private BaseActivity mActivity;

	public ButtonsOnClickListener(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View view) {
		mActivity.nonStopPlayingBackGround();
		if (view.getId() == mActivity.getId("R.id.back_button")) {
			mActivity.finish();
		} else {
			Intent intent = new Intent(mActivity, mActivity.getNextActivity());
			// Any clicked view other than the back button must carry an Integer tag, as the type
			// buttons do; the cast needs it.
			intent.putExtra("type", ((Integer) view.getTag()).intValue());
			mActivity.startActivity(intent);
		}
	}
}
