/*
 * Finishes the activity it was built with when the clicked view's id matches the "back_button" id
 * resource; clicks on any other view are ignored.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.view.View;

import com.cytano.kidapps.global.utils.manager.SettingsHelper;

public class ButtonsOnClickListener  implements View.OnClickListener {

	private Activity activity;
	
	public ButtonsOnClickListener(Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
	
		int back_button=SettingsHelper.getId("back_button", "id", v.getContext());
		if(back_button==v.getId())
			activity.finish();
	}

}
